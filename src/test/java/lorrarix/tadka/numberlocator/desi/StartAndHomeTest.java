/*
 * Walks the start, exit and home screens and the home screen's permission handling. click and
 * press act and then idle the main looper so posted work and dialogs settle. next drains started
 * intents and skips the permission requests, and message reads the latest dialog's text. The home
 * tests cover three cases: every permission held, none held with each tile asking under its
 * request code, and denials answered with a rationale dialog or a settings toast.
 */
package lorrarix.tadka.numberlocator.desi;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The class of the next screen the activity opened, past the system's permission asks, or null. */
    static String next(Activity a) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        return i == null ? null : i.getComponent().getClassName();
    }

    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(button)).performClick();
        idle();
    }

    static Sparking_HomeActivity home() {
        return Robolectric.buildActivity(Sparking_HomeActivity.class).setup().get();
    }

    @Test
    public void startOpensHomeAndBackOpensTheExitScreenWhoseNoReturnsAndYesLeaves() {
        Sparking_StartActivity start = Robolectric.buildActivity(Sparking_StartActivity.class).setup().get();
        click(start, R.id.start_btn);
        assertEquals(Sparking_HomeActivity.class.getName(), next(start));

        // Back on the start screen opens the exit screen and finishes the start screen.
        start.onBackPressed();
        Intent back = shadowOf(start).getNextStartedActivity();
        assertEquals(Sparking_Back_Activity.class.getName(), back.getComponent().getClassName());
        assertTrue(start.isFinishing());

        Sparking_Back_Activity exit = Robolectric.buildActivity(Sparking_Back_Activity.class, back).setup().get();
        click(exit, R.id.no_btn);
        assertEquals(Sparking_StartActivity.class.getName(), next(exit));
        assertTrue(exit.isFinishing());

        // Each exit run starts a fresh activity from the same intent, because the first run
        // finished its activity.
        exit = Robolectric.buildActivity(Sparking_Back_Activity.class, back).setup().get();
        click(exit, R.id.yes_btn);
        assertTrue(exit.isFinishing());
        // Yes finishes the screen without opening any other.
        assertNull(next(exit));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStoreWebPage() {
        // checkActivities(true) makes startActivity fail for intents no activity resolves, so only
        // the URIs registered here can open.
        shadowOf((Application) Device.app()).checkActivities(true);
        String id = "details?id=" + Device.app().getPackageName();
        Uri market = Uri.parse("market://" + id);
        Uri web = Uri.parse("http://play.google.com/store/apps/" + id);
        PackageManager pm = Device.app().getPackageManager();
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        Sparking_StartActivity start = Robolectric.buildActivity(Sparking_StartActivity.class).setup().get();

        click(start, R.id.rate_btn);
        // With only the web intent resolvable, rate falls back to the store web page.
        assertEquals(web, shadowOf(start).getNextStartedActivity().getData());

        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        click(start, R.id.rate_btn);
        assertEquals(market, shadowOf(start).getNextStartedActivity().getData());
    }

    @Test
    public void withPermissionsHeldEveryTileOpensItsScreenAndContactsNotesShowOnce() {
        shadowOf((Application) Device.app()).grantPermissions(READ_PHONE_STATE, CALL_PHONE,
                ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, READ_CONTACTS, CAMERA);
        Sparking_HomeActivity home = home();
        // With every permission granted, home asks for nothing at start.
        assertNull(shadowOf(home).getLastRequestedPermission());

        int[] tiles = {R.id.search_lay, R.id.location_lay, R.id.device_info_lay, R.id.callblock_lay,
                R.id.stdcodes_lay, R.id.isdcodes_lay, R.id.callsetting_lay};
        Class<?>[] screens = {Sparking_Search_CallActivity.class, LocationDetails.class, Device_Info_Activity.class,
                Sparking_Contact_BlockActivity.class, Sparking_STDCodeActivity.class,
                Sparking_ISDCodeActivity.class, Sparking_SettingActivity.class};
        // tiles and screens are parallel arrays: tile i must open screens[i].
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), next(home));
        }

        click(home, R.id.contacts_lay);
        // The first tap on the contacts tile shows a notes dialog and opens nothing until its
        // positive button is pressed.
        assertNull(next(home));
        assertEquals(home.getString(R.string.contact_alert), message());
        press(BUTTON_POSITIVE);
        assertEquals(Sparking_All_ContactsActivity.class.getName(), next(home));
        Dialog notes = ShadowDialog.getLatestDialog();
        click(home, R.id.contacts_lay);
        assertEquals(Sparking_All_ContactsActivity.class.getName(), next(home));
        // The second tap opens contacts directly. The latest dialog is still the earlier one and
        // it is closed, so no new notes dialog appeared.
        assertTrue(notes == ShadowDialog.getLatestDialog() && !notes.isShowing());
    }

    @Test
    public void withoutPermissionsTilesAskAndAGrantOpensTheScreen() {
        Sparking_HomeActivity home = home();
        // Without permissions, home asks at start for phone state and call under request code 101.
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals("[" + READ_PHONE_STATE + ", " + CALL_PHONE + "]", java.util.Arrays.toString(asked.requestedPermissions));

        // Each case is a tile id, its expected request code and its screen. Search and location
        // share 102, and block and contacts share 100.
        Object[][] cases = {{R.id.search_lay, 102, Sparking_Search_CallActivity.class},
                {R.id.location_lay, 102, LocationDetails.class}, {R.id.device_info_lay, 103, Device_Info_Activity.class},
                {R.id.callblock_lay, 100, Sparking_Contact_BlockActivity.class},
                {R.id.contacts_lay, 100, Sparking_All_ContactsActivity.class}};
        for (Object[] c : cases) {
            click(home, (Integer) c[0]);
            if (c[0].equals(R.id.contacts_lay)) {
                press(BUTTON_POSITIVE);
            }
            asked = shadowOf(home).getLastRequestedPermission();
            assertEquals(c[1], asked.requestCode);
            assertNull(next(home));
            // new int[n] is all zeros and 0 is PERMISSION_GRANTED, so this reports every requested
            // permission granted.
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
            assertEquals(((Class<?>) c[2]).getName(), next(home));
        }

        // MODE_ERRORED denies the write-settings access. A grant for code 101 must then lead to a
        // dialog that opens ACTION_MANAGE_WRITE_SETTINGS.
        shadowOf(Device.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), Device.app().getPackageName(), AppOpsManager.MODE_ERRORED);
        home.onRequestPermissionsResult(101, new String[]{READ_PHONE_STATE, CALL_PHONE}, new int[2]);
        idle();
        assertEquals(home.getString(R.string.draw_overlay_permission_dialog_content), message());
        press(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void aDenialIsExplainedAndAskedAgainOrSentToTheSettings() {
        Sparking_HomeActivity home = home();
        PackageManager pm = Device.app().getPackageManager();
        // Group i pairs with request code 100 + i: contacts 100, phone and call 101, location 102,
        // camera 103.
        String[][] groups = {{READ_CONTACTS}, {READ_PHONE_STATE, CALL_PHONE},
                {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, {CAMERA}};
        String[] names = {"Contact", "Call", "Location", "Camera"};
        for (int i = 0; i < 4; i++) {
            int code = 100 + i;
            // In a two-permission group the first is granted and the second denied (-1 is
            // PERMISSION_DENIED). One denial is enough to get the rationale.
            int[] denied = groups[i].length == 2 ? new int[]{0, -1} : new int[]{-1};
            // The rationale flag is set on the group's last permission, the one reported denied.
            shadowOf(pm).setShouldShowRequestPermissionRationale(groups[i][groups[i].length - 1], true);
            home.onRequestPermissionsResult(code, groups[i], denied);
            idle();
            assertEquals(names[i] + " Permission required for this app", message());
            press(BUTTON_POSITIVE);
            // The rationale's positive button must ask again under the same request code.
            assertEquals(code, shadowOf(home).getLastRequestedPermission().requestCode);

            shadowOf(pm).setShouldShowRequestPermissionRationale(groups[i][groups[i].length - 1], false);
            // Toasts are reset so the assertion below sees only the toast from this denial.
            ShadowToast.reset();
            home.onRequestPermissionsResult(code, groups[i], denied);
            // Without a rationale, the denial shows this toast and opens no screen.
            assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
            assertNull(next(home));
        }
    }
}
