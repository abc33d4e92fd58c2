/*
 * Robolectric tests of the lookups built on the code database: the search screen
 * Sparking_Search_CallActivity, and the caller-info toast on an outgoing call with the position
 * and on/off switch of Sparking_SettingActivity. The @Before method builds the database from the
 * CSV assets so each test reads it. search drives the screen through its spinner, number field and
 * button, then waits for its progress dialog to close; dial sends the outgoing-call broadcast the
 * way the system does.
 */
package lorrarix.tadka.numberlocator.desi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallerInfoTest {

    @Before
    public void buildCodeDatabase() throws Exception {
        // Runs before each test so every lookup finds the tables.
        new DatabaseHelper(Device.app()).createDataBase();
    }

    /**
     * country is the spinner position: the tests use 0 for India, 1 for the USA and 3 for
     * Pakistan. Idling after the selection lets the selection listener run before the number is
     * typed.
     */
    static Sparking_Search_CallActivity search(int country, String number) throws Exception {
        Sparking_Search_CallActivity screen = Robolectric.buildActivity(Sparking_Search_CallActivity.class).setup().get();
        screen.countrySpinner.setSelection(country);
        shadowOf(Looper.getMainLooper()).idle();
        screen.phoneInput.setText(number);
        screen.submitButton.performClick();
        // A number refused by validation may never show the dialog, hence the null check.
        Device.waitFor(() -> screen.progressDialog == null || !screen.progressDialog.isShowing());
        return screen;
    }

    /**
     * The resource a drawable was made from, so operator logos are compared by resource id.
     */
    static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * locationName is static on the activity, so it holds the state of the latest search.
     */
    static void assertShown(Sparking_Search_CallActivity s, String operator, String state, int logo, double lat, double lng) {
        assertEquals(View.VISIBLE, s.mainLayout.getVisibility());
        assertEquals(View.VISIBLE, s.mapLayout.getVisibility());
        assertEquals(operator, s.operatorView.getText().toString());
        assertEquals(state, s.stateView.getText().toString());
        assertEquals(logo, resId(s.operatorImage.getDrawable()));
        assertEquals(new LatLng(lat, lng), s.googleMap.getCameraPosition().target);
        assertEquals(state, Sparking_Search_CallActivity.locationName);
    }

    @Test
    public void searchShowsOperatorStateLogoAndMapOfIndianUsAndPakistaniNumbers() throws Exception {
        // A contact with the searched number makes the Indian result show that contact's name.
        Robolectric.setupContentProvider(device.ContactsProvider.class, ContactsContract.AUTHORITY)
                .addContact("Asha", "9810012345");
        Sparking_Search_CallActivity india = search(0, "9810012345");
        assertShown(india, "Airtel", "Delhi", R.drawable.airtel, 28.7041, 77.1025);
        assertEquals("Asha", india.nameView.getText().toString());
        assertEquals(View.GONE, india.countryView.getVisibility());

        Sparking_Search_CallActivity us = search(1, "415");
        // The USA prefix has no operator icon, so the invalid logo shows, and the country text
        // takes the place of a contact name.
        assertShown(us, "USA", "California", R.drawable.invalid, 38.5816, -121.4944);
        assertEquals(View.GONE, us.nameView.getVisibility());
        assertEquals("USA", us.countryView.getText().toString());

        assertShown(search(3, "3001234567"), "Mobilink", "Pakistan", R.drawable.moblink, 24.86, 67.01);
    }

    @Test
    public void searchFieldShowsErrorsForEmptyShortAndUnknownNumbers() throws Exception {
        // By spinner position: empty, three digits for India (four needed), two for the USA (three
        // needed), and unknown prefixes for India and Pakistan.
        String[][] cases = {{"0", ""}, {"0", "981"}, {"1", "41"}, {"0", "1234"}, {"3", "361"}};
        String[] errors = {"Please enter any number.", "Please enter atlest 4 numbers.",
                "Please enter atlest 3 numbers.", "Phone number not found.", "Phone number not found."};
        for (int i = 0; i < cases.length; i++) {
            Sparking_Search_CallActivity s = search(Integer.parseInt(cases[i][0]), cases[i][1]);
            // The typed number is the assertion message, so a failure names its case.
            assertEquals(cases[i][1], errors[i], String.valueOf(s.phoneInput.getError()));
            assertEquals(View.GONE, s.mainLayout.getVisibility());
        }
    }

    static void dial(String number) {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // Sent as an ordered broadcast needing PROCESS_OUTGOING_CALLS, as the system sends it;
        // idling lets the receiver show its toast.
        Device.app().sendOrderedBroadcast(call, Manifest.permission.PROCESS_OUTGOING_CALLS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outgoingCallShowsCallerInfoAtTheSettingsPositionElseNumberNotFound() {
        Robolectric.setupContentProvider(device.ContactsProvider.class, ContactsContract.AUTHORITY)
                .addContact("Asha", "9810012345");
        Sparking_SettingActivity settings = Robolectric.buildActivity(Sparking_SettingActivity.class).setup().get();
        // Position 1 is saved as the string "1" under "pos" in myPrefs.
        settings.positionSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", Device.app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("pos", null));

        dial("+919810012345");
        Toast toast = ShadowToast.getLatestToast();
        // Position 1 places the toast in the centre, filling the screen's width.
        assertEquals(Gravity.CENTER | Gravity.FILL_HORIZONTAL, toast.getGravity());
        LinearLayout view = (LinearLayout) toast.getView();
        assertEquals(R.drawable.airtel, resId(((ImageView) view.getChildAt(0)).getDrawable()));
        // Contact name, operator and state, each on its own line after a space.
        assertEquals(" Asha\n Airtel\n Delhi", ((TextView) view.getChildAt(1)).getText().toString());

        dial("+911234567890");
        assertEquals("Number not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tenDigitNumbersStartingWith91Or92AreIndianNotCountryCodes() {
        // Ten digits starting with 91 or 92 stay Indian numbers, so their prefixes 9198 and 9233
        // are looked up and not found. Twelve digits starting with 91 lose the 91, so 9810 is
        // found, and with no contact the number shows as dialled.
        dial("9198101234");
        assertEquals("Number not found", ShadowToast.getTextOfLatestToast());
        dial("9233123456");
        assertEquals("Number not found", ShadowToast.getTextOfLatestToast());
        dial("919810012345");
        assertEquals(" 919810012345\n Airtel\n Delhi",
                ((TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString());
    }

    @Test
    public void outgoingCallShowsNothingWhenSettingsTurnedItOff() {
        Sparking_SettingActivity settings = Robolectric.buildActivity(Sparking_SettingActivity.class).setup().get();
        // Turns the outgoing-call info off, after which a call shows no toast at all.
        settings.outgoingButton.performClick();
        dial("+919810012345");
        assertNull(ShadowToast.getLatestToast());
    }
}
