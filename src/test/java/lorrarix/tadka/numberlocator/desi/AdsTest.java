/*
 * Robolectric tests of how the screens behave around ads, depending on the installer that the
 * package manager reports. The first test sets the Play Store as installer, then walks splash,
 * start and home, checking that each screen places its ad view and still moves on although no ad
 * fills it. The second sets no installer and checks that the start screen adds no banner at all.
 */
package lorrarix.tadka.numberlocator.desi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.deviceinfo.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Class name of the activity that from started most recently; Robolectric removes it from the
     * queue, so each call reads the next one.
     */
    static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void installedFromTheStoreTheScreensRequestAdsGetNoneAndStillWork() throws Exception {
        // The Play Store's package as installer, which the splash records under
        // AppUtils.validStoreKey.
        Device.app().getPackageManager().setInstallerPackageName(Device.app().getPackageName(), "com.android.vending");
        Device.goOnline();
        SplashActivity splash = LaunchTest.launch().get();
        // The splash's work is done once its progress dialog exists and is hidden.
        Device.waitFor(() -> splash.progressDialog != null && !splash.progressDialog.isShowing());
        assertTrue(AppUtils.getBooleanPref(AppUtils.validStoreKey, Device.app()));
        // Advances the main looper's clock by ten seconds so any timed step of the splash has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The app-open request got no fill, so the splash goes straight on.
        assertEquals(Sparking_StartActivity.class.getName(), next(splash));

        Sparking_StartActivity start = Robolectric.buildActivity(Sparking_StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = start.findViewById(R.id.ad_view_container);
        // One child: the AdView was added, yet it holds no content because no ad loaded.
        assertEquals(1, banner.getChildCount());
        assertEquals(0, ((AdView) banner.getChildAt(0)).getChildCount());
        start.findViewById(R.id.start_btn).performClick();
        assertEquals(Sparking_HomeActivity.class.getName(), next(start));

        Sparking_HomeActivity home = Robolectric.buildActivity(Sparking_HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.spark_small_native)).getChildCount());
        home.findViewById(R.id.stdcodes_lay).performClick();
        assertEquals(Sparking_STDCodeActivity.class.getName(), next(home));
    }

    @Test
    public void notInstalledFromTheStoreNoAdIsRequested() {
        Intent launcher = new Intent(Device.app(), Sparking_StartActivity.class);
        Sparking_StartActivity start = Robolectric.buildActivity(Sparking_StartActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Without the store as installer the banner container gets no AdView.
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.ad_view_container)).getChildCount());
    }
}
