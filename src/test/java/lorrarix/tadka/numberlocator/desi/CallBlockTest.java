/*
 * Robolectric tests of call blocking: the list and add dialog of Sparking_Contact_BlockActivity,
 * and what happens when a call rings. The store field opens CallDatabase on the test application,
 * so rows inserted there are the ones the screen and the call handler read. Tests reach the add
 * dialog through the addnumber menu item and the ringing path through a phone-state broadcast,
 * idling the main looper so the handlers run before each assert.
 */
package lorrarix.tadka.numberlocator.desi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {
    /**
     * JUnit makes one instance per test, so each test opens its own store.
     */
    final CallDatabase store = new CallDatabase(Device.app()).open();

    /**
     * Joins name and number of every row after the cursor's position, e.g. two rows give "Asha
     * 9810012345|Ravi 9841012345|"; an empty cursor gives "".
     */
    static String rows(Cursor c) {
        String out = "";
        while (c.moveToNext()) {
            out += c.getString(1) + " " + c.getString(2) + "|";
        }
        return out;
    }

    static Sparking_Contact_BlockActivity open() {
        Sparking_Contact_BlockActivity a = Robolectric.buildActivity(Sparking_Contact_BlockActivity.class).setup().get();
        // Idles the main looper so work posted during setup has run before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Dialog addDialog(Activity a) {
        // clickMenuItem returns true only when the menu item was handled; the dialog it opens is
        // the latest one shown.
        assertTrue(shadowOf(a).clickMenuItem(R.id.addnumber));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills both fields and presses Block, which either saves or sets an error on a field.
     */
    static void type(Dialog d, String name, String number) {
        ((EditText) d.findViewById(R.id.contact_name)).setText(name);
        ((EditText) d.findViewById(R.id.phone_number)).setText(number);
        d.findViewById(R.id.btn_block).performClick();
    }

    @Test
    public void showsTheBlockListAndRemovesAContact() {
        store.insertCallBlock("Asha", "9810012345");
        store.insertCallBlock("Ravi", "9841012345");
        Sparking_Contact_BlockActivity a = open();
        // Rows appear in the order they were inserted, Asha first.
        assertTrue(Device.texts(a).startsWith("Asha | 9810012345 | Remove | Ravi | 9841012345 | Remove |"));

        // findViewById returns the first Remove button, the one on Asha's row.
        a.findViewById(R.id.remove_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ravi 9841012345|", rows(store.getBlockedCursor()));
        assertTrue(Device.texts(a).startsWith("Ravi | 9841012345 | Remove |"));
    }

    @Test
    public void addsAPickedContactAndReloadsTheScreen() {
        // A fake contacts provider under the contacts authority with one contact; its URI is
        // handed back as the pick result.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Uri picked = contacts.addContact("Asha", "9810012345");
        Sparking_Contact_BlockActivity a = open();
        Dialog d = addDialog(a);

        d.findViewById(R.id.add_contact).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the result as if the user had picked Asha; the dialog's fields are filled from
        // that contact.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        d.findViewById(R.id.btn_block).performClick();

        assertEquals("Asha 9810012345|", rows(store.getBlockedCursor()));
        // The toast text is compared character for character with the app's string.
        assertEquals("saved successfulluy", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        // After saving, the screen starts itself again and finishes, which is how the list
        // reloads.
        assertEquals(Sparking_Contact_BlockActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesAMissingNameAMissingNumberAndFewerThanTenDigits() {
        Sparking_Contact_BlockActivity a = open();
        Dialog d = addDialog(a);
        TextView name = d.findViewById(R.id.contact_name);
        TextView number = d.findViewById(R.id.phone_number);

        // Checked in turn: a name of only a space counts as missing, an empty number, and nine
        // digits.
        type(d, " ", "9810012345");
        assertEquals("Please enter name", String.valueOf(name.getError()));
        type(d, "Asha", "");
        assertEquals("Please enter number", String.valueOf(number.getError()));
        type(d, "Asha", "981001234");
        assertEquals("Enter atleast 10 digits", String.valueOf(number.getError()));

        // No case saved a row, and the dialog and screen stay open.
        assertEquals("", rows(store.getBlockedCursor()));
        assertTrue(d.isShowing());
        assertFalse(a.isFinishing());
    }

    /**
     * Puts the shadow phone in the ringing state with the number and sends the matching broadcast,
     * then idles so the receiver runs; the returned manager shows whether the call was ended.
     */
    static TelephonyManager ring(String number) {
        TelephonyManager tm = Device.app().getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        Device.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        return tm;
    }

    @Test
    public void endsAndLogsARingingCallFromABlockedNumber() {
        store.insertCallBlock("Asha", "9810012345");
        store.insertCallBlock("Ravi", "9841012345");

        // The +91 number ends the call although the stored number has ten digits, so the match
        // ignores the country prefix.
        assertEquals(TelephonyManager.CALL_STATE_IDLE, ring("+919810012345").getCallState());
        // Log columns are read as 0 name, 1 number, 2 time.
        Cursor log = store.database.query("calllogtable", null, null, null, null, null, null);
        assertTrue(log.moveToFirst());
        assertEquals("Asha 9810012345", log.getString(0) + " " + log.getString(1));
        // The time is two digits, two digits, four digits, then a time of day with minutes.
        assertTrue(log.getString(2), log.getString(2).matches("\\d\\d-\\d\\d-\\d{4} .*\\d:\\d\\d.*"));
    }

    @Test
    public void leavesAnUnblockedNumberRinging() {
        store.insertCallBlock("Asha", "9810012345");

        // One digit differs, so the call keeps ringing and nothing is logged.
        assertEquals(TelephonyManager.CALL_STATE_RINGING, ring("9810012346").getCallState());
        assertEquals(0, store.database.query("calllogtable", null, null, null, null, null, null).getCount());
    }
}
