/*
 * Checks the contacts screen, which lists phone contacts with an operator and region worked out
 * from each number, and its detail screen. setUp builds the code database, installs a test
 * ContactsProvider under the contacts authority and grants READ_CONTACTS. open starts the list
 * activity and waits until its progress dialog closes, which marks the end of the load. Tests seed
 * contacts through the provider before open, then read the views or the static contactList. They
 * follow the started intents into the detail, SMS and call screens.
 */
package lorrarix.tadka.numberlocator.desi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import device.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    ContactsProvider contacts;

    @Before
    public void setUp() throws Exception {
        new DatabaseHelper(Device.app()).createDataBase();
        // Registering under ContactsContract.AUTHORITY sends the activity's contacts queries to
        // this provider, and the returned instance is the one the tests seed.
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf((Application) Device.app()).grantPermissions("android.permission.READ_CONTACTS");
    }

    static Sparking_All_ContactsActivity open() throws Exception {
        Sparking_All_ContactsActivity a = Robolectric.buildActivity(Sparking_All_ContactsActivity.class).setup().get();
        // The load is waited out by idling the main looper, up to 500 rounds of 10 ms each, until
        // the dialog is no longer showing, and only then are the views read.
        Device.waitFor(() -> !a.progressDialog.isShowing());
        return a;
    }

    static int logo(View view) {
        // getCreatedFromResId gives the drawable resource the icon was made from, which is
        // compared with operator logos such as R.drawable.airtel.
        return shadowOf(((ImageView) view.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsContactsWithOperatorOpensDetailsAndBlocksFromTheContextMenu() throws Exception {
        contacts.addContact("Asha", "+91 98100-12345");
        // A contact with no number is expected to be left out: the screen text goes straight from
        // Asha to Ravi.
        contacts.addContact("NoPhone", null);
        contacts.addContact("Ravi", "01234 56789");
        Sparking_All_ContactsActivity a = open();
        ListView list = a.findViewById(R.id.calllog_listview);

        // Numbers are shown with the plus, spaces and hyphen removed, so "+91 98100-12345" shows
        // as 919810012345. "01234 56789" becomes 0123456789 and matches no operator.
        assertTrue(Device.texts(a).startsWith(
                "Asha | 919810012345 | Airtel | Delhi | Ravi | 0123456789 | Number not found. |"));
        assertEquals(R.drawable.airtel, logo(list.getChildAt(0)));
        assertEquals(R.drawable.invalid, logo(list.getChildAt(1)));

        // Tapping row 0 (Asha) must start the detail activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent tap = shadowOf(a).getNextStartedActivity();
        assertEquals(Sparking_Contact_CallActivity.class.getName(), tap.getComponent().getClassName());

        // Long-pressing Ravi's row opens a dialog whose list serves as the context menu.
        // performLongClick returns true when the press was handled.
        assertTrue(list.getChildAt(1).performLongClick());
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        String titles = "";
        for (int i = 0; i < menu.getCount(); i++) {
            titles += menu.getAdapter().getItem(i) + "|";
        }
        assertEquals("Call|Message|Add to Block list|", titles);
        // Item 2 is "Add to Block list". The blocked cursor's columns 1 and 2 are expected to hold
        // the name and the cleaned number.
        menu.performItemClick(null, 2, 0);
        Cursor blocked = new CallDatabase(Device.app()).open().getBlockedCursor();
        assertTrue(blocked.moveToFirst());
        assertEquals("Ravi 0123456789", blocked.getString(1) + " " + blocked.getString(2));
    }

    @Test
    public void takesThePrefixAfterTheCountryCodeAndRejectsShortNumbers() throws Exception {
        // A is a plain ten-digit number. B and C carry the US country code, without and with a
        // leading 00. D is too short. E begins with 91 and is expected to be rejected, because
        // only eight digits follow that code.
        contacts.addContact("A", "9841012345");
        contacts.addContact("B", "1 415 555 0100");
        contacts.addContact("C", "001 212 555 0100");
        contacts.addContact("D", "9841");
        contacts.addContact("E", "9198101234");
        open();

        String rows = "";
        // contactList is static, so it holds the rows from the activity opened last. Each row map
        // carries "no", "operator" and "state".
        for (HashMap<String, Object> row : Sparking_All_ContactsActivity.contactList) {
            rows += row.get("no") + " " + row.get("operator") + " " + row.get("state") + "|";
        }
        // A not-found row has an empty state, which is why a space comes before its bar.
        assertEquals("9841012345 Aircel Chennai|14155550100 USA California|0012125550100 USA New York|"
                + "9841 Number not found. |9198101234 Number not found. |", rows);
    }

    /** The contacts provider, counting the cursors it hands out that are not closed yet. */
    public static class CountingContactsProvider extends ContactsProvider {
        /**
         * Static so the test can reset and read it without the provider instance. It is zeroed
         * after seeding so that only the activity's queries are counted.
         */
        static int open;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Counts up on every query, before the caller has touched the wrapped cursor.
            open++;
            return new CursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder)) {
                @Override
                public void close() {
                    // Only the first close of a cursor counts down, so closing a cursor twice
                    // cannot push the count below the number still open.
                    open -= isClosed() ? 0 : 1;
                    super.close();
                }
            };
        }
    }

    @Test
    public void closesEveryContactsCursorItOpens() throws Exception {
        // Replaces the provider installed in setUp with the counting subclass under the same
        // authority, so the activity's queries pass through it.
        contacts = Robolectric.setupContentProvider(CountingContactsProvider.class, ContactsContract.AUTHORITY);
        contacts.addContact("Asha", "9810012345");
        contacts.addContact("Ravi", "9841012345");
        CountingContactsProvider.open = 0;
        open();

        assertEquals(2, Sparking_All_ContactsActivity.contactList.size());
        // Zero means every cursor opened during the load was closed by the time the progress
        // dialog was gone.
        assertEquals(0, CountingContactsProvider.open);
    }

    @Test
    public void saysSoWhenNoContactHasANumber() throws Exception {
        contacts.addContact("NoPhone", null);
        TextView info = open().findViewById(R.id.info);

        // A list whose only contact has no number is treated as empty and shows this message.
        assertEquals("NO CONTACTS EXISTS.", info.getText().toString());
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void detailsShowTheTappedContactAndSendSmsAndCall() throws Exception {
        contacts.addContact("Ravi", "0123456789");
        contacts.addContact("Asha", "9810012345");
        Sparking_All_ContactsActivity all = open();
        ListView list = all.findViewById(R.id.calllog_listview);
        // Position 1 is Asha, because the rows follow the order in which the contacts were added.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The detail activity is built from the intent the list started, so it gets whatever
        // extras the tap put there.
        Sparking_Contact_CallActivity a = Robolectric.buildActivity(Sparking_Contact_CallActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();

        assertEquals("Asha 9810012345 Airtel Delhi", text(a, R.id.tv1) + " " + text(a, R.id.tv2) + " "
                + text(a, R.id.tv3) + " " + text(a, R.id.tv4));
        assertEquals(R.drawable.airtel, logo(a.getWindow().getDecorView()));
        a.findViewById(R.id.msg).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        // The SMS intent is expected to be ACTION_VIEW with the mms-sms type and the number in the
        // "address" extra. The call is expected to be ACTION_CALL with a tel: URI.
        assertEquals(Intent.ACTION_VIEW + " vnd.android-dir/mms-sms 9810012345",
                sms.getAction() + " " + sms.getType() + " " + sms.getStringExtra("address"));
        a.findViewById(R.id.call).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:9810012345", call.getAction() + " " + call.getData());
    }
}
