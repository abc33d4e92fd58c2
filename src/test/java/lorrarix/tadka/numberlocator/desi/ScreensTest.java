/*
 * Exercises the location, settings and device-info screens against Robolectric's location,
 * geocoder, camera and telephony shadows. knowDelhi grants the location permissions and gives the
 * geocoder shadow one address, and fix supplies a GPS location near it. The location tests check
 * that a fix fills the text fields and centres the map. The settings test checks that the toggles
 * and spinner go into the "myPrefs" preferences and are restored on a new activity. The
 * device-info tests compare the fields with what the shadows report.
 */
package lorrarix.tadka.numberlocator.desi;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import device.ShadowGeocoderService;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(TextView... views) {
        StringBuilder out = new StringBuilder();
        for (TextView v : views) {
            out.append(v.getText()).append(" | ");
        }
        return out.toString();
    }

    static LocationManager locationManager() {
        return Device.app().getSystemService(LocationManager.class);
    }

    static void knowDelhi() {
        // Granted before any screen is built, so the screen can receive the updates that
        // simulateLocation sends.
        shadowOf((Application) Device.app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        Address place = new Address(Locale.ENGLISH);
        place.setLatitude(28.6315);
        place.setLongitude(77.2167);
        place.setLocality("New Delhi");
        place.setAdminArea("Delhi");
        place.setCountryName("India");
        place.setAddressLine(0, "Connaught Place, ");
        place.setAddressLine(1, "New Delhi 110001");
        ShadowGeocoderService.setPlaces(place);
    }

    static Location fix() {
        // These coordinates differ slightly from the Address, so the latitude and longitude shown
        // must come from the fix itself.
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(28.6304);
        fix.setLongitude(77.2177);
        return fix;
    }

    @Test
    public void aFixFillsTheAddressAndMovesTheMapAndRefreshRendersItAgain() {
        knowDelhi();
        LocationDetails screen = Robolectric.buildActivity(LocationDetails.class).setup().get();
        idle();

        // simulateLocation delivers the fix to the listeners registered with the shadow location
        // manager, which must include the screen.
        shadowOf(locationManager()).simulateLocation(fix());
        idle();
        TextView[] fields = {screen.latitudeView, screen.longitudeView, screen.cityView, screen.stateView,
                screen.countryView, screen.addressLineView};
        String shown = "28.6304 | 77.2177 | New Delhi | Delhi | India | Connaught Place, New Delhi 110001 | ";
        assertEquals(shown, texts(fields));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        // A delta of 0 requires the camera target to equal the fix coordinates exactly.
        assertEquals(28.6304, map[0].getCameraPosition().target.latitude, 0);
        assertEquals(77.2177, map[0].getCameraPosition().target.longitude, 0);

        for (TextView field : fields) {
            // The fields are cleared so the refresh is shown to write them again from the last
            // fix, without a new fix arriving.
            field.setText("");
        }
        shadowOf(screen).clickMenuItem(R.id.menu_refresh);
        assertEquals(shown, texts(fields));
    }

    @Test
    public void aFixBeforeTheMapIsHandedOverFillsTheAddress() {
        knowDelhi();
        // create() alone leaves the activity unstarted and the map not yet handed over. Passing
        // the fix directly shows that filling the address does not wait for the map.
        LocationDetails screen = Robolectric.buildActivity(LocationDetails.class).create().get();
        screen.onLocationChanged(fix());
        idle();
        assertEquals("28.6304 | New Delhi | ", texts(screen.latitudeView, screen.cityView));
    }

    @Test
    public void withGpsOffTheScreenOffersTheLocationSettings() {
        shadowOf(locationManager()).setProviderEnabled(GPS_PROVIDER, false);
        LocationDetails screen = Robolectric.buildActivity(LocationDetails.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // With GPS disabled, setup is expected to raise this AlertDialog at once.
        assertEquals("Your GPS disabled, do you want to enable it?", shadowOf(ask).getMessage().toString());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened.intent.getAction());
        // The location settings are started for a result with request code 1.
        assertEquals(1, opened.requestCode);
    }

    static int icon(ImageView toggle) {
        // The resource the toggle's image was made from, compared with R.drawable.chek and
        // R.drawable.unchek.
        return shadowOf(toggle.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsKeepTheTogglesAndPositionAndAReopenedOffToggleTurnsOnAtOneTap() {
        // Mode 0 is MODE_PRIVATE. This is the file the settings screen writes and reads.
        SharedPreferences prefs = Device.app().getSharedPreferences("myPrefs", 0);
        Sparking_SettingActivity settings = Robolectric.buildActivity(Sparking_SettingActivity.class).setup().get();
        // Both toggles start checked while no preference is stored.
        assertEquals(R.drawable.chek, icon(settings.incomingButton));
        assertEquals(R.drawable.chek, icon(settings.outgoingButton));

        settings.incomingButton.performClick();
        settings.outgoingButton.performClick();
        // Position 2 is expected to be stored as the string "2" under "pos"; a reopened screen
        // shows "BOTTOM" there.
        settings.positionSpinner.setSelection(2);
        idle();
        assertEquals("false false 2", prefs.getBoolean("inChecked", true) + " "
                + prefs.getBoolean("outChecked", true) + " " + prefs.getString("pos", null));
        assertEquals(R.drawable.unchek, icon(settings.outgoingButton));

        // A fresh activity reads only what was stored, so the checks below prove the state came
        // from the preferences.
        settings = Robolectric.buildActivity(Sparking_SettingActivity.class).setup().get();
        Spinner position = settings.positionSpinner;
        assertEquals("BOTTOM", ((TextView) position.getSelectedView()).getText().toString());
        assertEquals(R.drawable.unchek, icon(settings.incomingButton));
        assertEquals(R.drawable.unchek, icon(settings.outgoingButton));
        // A single tap on a toggle restored as off turns it back on and stores true.
        settings.outgoingButton.performClick();
        assertTrue(prefs.getBoolean("outChecked", false));
        assertEquals(R.drawable.chek, icon(settings.outgoingButton));
    }

    @Test
    public void deviceInfoPagesShowTheDevicesValues() throws Exception {
        shadowOf(Device.app().getSystemService(TelephonyManager.class)).setNetworkOperatorName("Airtel");
        Device_Info_Activity screen = Robolectric.buildActivity(Device_Info_Activity.class).setup().get();
        // The camera field is filled later, so the wait ends once the back-camera text contains
        // "Megapixel".
        Device.waitFor(() -> ((TextView) screen.findViewById(R.id.back_camera)).getText().toString().contains("Megapixel"));

        String shown = texts((TextView) screen.findViewById(R.id.device_name), screen.findViewById(R.id.brand_name),
                screen.findViewById(R.id.api_level), screen.findViewById(R.id.back_camera), screen.findViewById(R.id.network_type),
                screen.findViewById(R.id.operator), screen.findViewById(R.id.roaming));
        // The expected values are those the shadows give in this run: model and brand from Build,
        // the SDK level, the camera's picture size, GSM, the operator set above and not roaming.
        assertEquals(Build.MODEL + " | " + Build.BRAND + " | 35 | 0.48 Megapixel | GSM | Airtel | Not Roaming | ", shown);
    }

    @Test
    public void deviceInfoShowsTheBackCameraWhenTheFrontCameraCannotBeRead() throws Exception {
        // Removing camera 1's picture sizes leaves nothing to compute a value from for that
        // camera.
        Camera front = Camera.open(1);
        front.getParameters().remove("picture-size-values");
        front.release();
        Device_Info_Activity screen = Robolectric.buildActivity(Device_Info_Activity.class).setup().get();
        TextView back = screen.findViewById(R.id.back_camera);
        Device.waitFor(() -> back.getText().toString().contains("Megapixel"));

        // The front field stays empty while the back camera still shows its value.
        assertEquals("0.48 Megapixel |  | ", texts(back, screen.findViewById(R.id.front_camera)));
    }
}
