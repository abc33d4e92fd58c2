/*
 * Drives the STD and ISD code screens through Robolectric and checks what each search shows.
 * Before each test the code database is built. page starts a screen activity and returns the view
 * of one pager fragment. search types a query into that view and clicks its button, and text reads
 * the result labels. Each page call builds a fresh activity, so a search on one page does not
 * carry over to the next page taken from the same screen.
 */
package lorrarix.tadka.numberlocator.desi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.deviceinfo.CityCodeFragment;
import app.deviceinfo.CountryCodeFragment;
import app.deviceinfo.IsdCodeFragment;
import app.deviceinfo.StdCodeFragment;

@RunWith(RobolectricTestRunner.class)
public class CodeScreensTest {

    /**
     * Runs before every test because the autocomplete counts and lookups below expect the code
     * data that createDataBase puts in place.
     */
    @Before
    public void buildCodeDatabase() throws Exception {
        new DatabaseHelper(Device.app()).createDataBase();
    }

    /** The view of the screen's pager page of the given fragment class. */
    static View page(Class<? extends FragmentActivity> screen, Class<? extends Fragment> pageClass) {
        // setup() takes the activity through create, start and resume, so the pager has added its
        // fragments by the time the looper is idled.
        FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
        // Idling the main looper runs work that setup left queued, so the fragment manager lists
        // the pager's pages before the loop reads them.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing here with the class named is clearer than returning null and hitting a
        // NullPointerException later in the caller.
        throw new AssertionError(pageClass + " not in the pager");
    }

    /** Types the text into the page's field, clicks its button and returns the field. */
    static TextView search(View page, int field, int button, String text) {
        // The ids are looked up only inside the given page's view, so an id used on several pages,
        // such as R.id.search on both ISD pages, resolves to this page's widget.
        TextView input = page.findViewById(field);
        input.setText(text);
        // Callers read the result labels right after this returns, without idling the looper, so
        // the tests expect the click handler to fill them in directly.
        page.findViewById(button).performClick();
        return input;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void stdScreenFindsTheCodeOfACityAndTheCitiesOfACode() {
        View city = page(Sparking_STDCodeActivity.class, CityCodeFragment.class);
        // A non-empty adapter shows the city suggestions are loaded from the database before
        // anything is typed.
        assertTrue(((AutoCompleteTextView) city.findViewById(R.id.autoCompleteTvCity)).getAdapter().getCount() > 0);
        search(city, R.id.autoCompleteTvCity, R.id.submit, "Mumbai");
        // rellayout1 is expected to become visible only on a match; the error test checks that it
        // stays GONE for an unknown city.
        assertEquals(View.VISIBLE, city.findViewById(R.id.rellayout1).getVisibility());
        assertEquals("Mumbai", text(city, R.id.citynameVal));
        assertEquals("022", text(city, R.id.stdcodeVal));

        // A second activity is built for the STD-code page, so the city search above leaves
        // nothing on it.
        View std = page(Sparking_STDCodeActivity.class, StdCodeFragment.class);
        assertTrue(((AutoCompleteTextView) std.findViewById(R.id.autoCompleteTvStdCode)).getAdapter().getCount() > 0);
        search(std, R.id.autoCompleteTvStdCode, R.id.search1, "0522");
        assertEquals(View.VISIBLE, std.findViewById(R.id.rellayout2).getVisibility());
        assertEquals("Lucknow", text(std, R.id.cityname1Val));
        assertEquals("0522", text(std, R.id.stdcode1Val));
    }

    @Test
    public void isdScreenFindsTheCodeOfACountryAndListsEveryCountryOfACode() {
        View country = page(Sparking_ISDCodeActivity.class, CountryCodeFragment.class);
        search(country, R.id.autoCompleteTvCountry, R.id.search, "Pakistan");
        assertEquals(View.VISIBLE, country.findViewById(R.id.rellayout1).getVisibility());
        assertEquals("Pakistan", text(country, R.id.countrynameVal));
        assertEquals("92", text(country, R.id.isdcodeval));

        View isd = page(Sparking_ISDCodeActivity.class, IsdCodeFragment.class);
        // "44" belongs to several countries, so this page is expected to show a list rather than
        // one pair of labels.
        search(isd, R.id.autoCompleteTvIsdCode, R.id.search, "44");
        assertEquals(View.VISIBLE, isd.findViewById(R.id.rellayout2).getVisibility());
        ListView list = isd.findViewById(R.id.isd_list);
        StringBuilder rows = new StringBuilder();
        // Rows are built straight from the adapter with getView, whatever rows the ListView has
        // laid out as children. Each row adds "name code;" to the string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(text(row, R.id.tv1)).append(' ').append(text(row, R.id.tv2)).append(';');
        }
        // The expected string lists the four countries alphabetically, so the rows must come back
        // in that order.
        assertEquals("Guernsey 44;Isle of Man 44;Jersey 44;United Kingdom 44;", rows.toString());
    }

    @Test
    public void codeFieldsShowErrorsForEmptyAndUnknownInput() {
        View city = page(Sparking_STDCodeActivity.class, CityCodeFragment.class);
        // getError on the returned field carries the validation message. "Atlantis" has no entry,
        // so the result layout must stay GONE.
        assertEquals("Invalid City name.", search(city, R.id.autoCompleteTvCity, R.id.submit, "Atlantis").getError().toString());
        assertEquals(View.GONE, city.findViewById(R.id.rellayout1).getVisibility());

        View std = page(Sparking_STDCodeActivity.class, StdCodeFragment.class);
        // A single space is expected to count as empty input. "09999" passes that check and then
        // fails the lookup.
        assertEquals("Enter any STD code.", search(std, R.id.autoCompleteTvStdCode, R.id.search1, " ").getError().toString());
        assertEquals("Invalid STD code.", search(std, R.id.autoCompleteTvStdCode, R.id.search1, "09999").getError().toString());

        View country = page(Sparking_ISDCodeActivity.class, CountryCodeFragment.class);
        // An empty country name gets the "Invalid" message, not the "Enter any" message that the
        // STD and ISD code fields give.
        assertEquals("Invalid Country name.", search(country, R.id.autoCompleteTvCountry, R.id.search, "").getError().toString());

        View isd = page(Sparking_ISDCodeActivity.class, IsdCodeFragment.class);
        assertEquals("Enter any ISD code.", search(isd, R.id.autoCompleteTvIsdCode, R.id.search, "").getError().toString());
        // "+999" gets past the empty check and is expected to match no country code, leaving
        // rellayout2 hidden.
        assertEquals("Invalid ISD code.", search(isd, R.id.autoCompleteTvIsdCode, R.id.search, "+999").getError().toString());
        assertEquals(View.GONE, isd.findViewById(R.id.rellayout2).getVisibility());
    }
}
