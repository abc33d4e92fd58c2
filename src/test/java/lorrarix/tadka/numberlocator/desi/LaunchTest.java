/*
 * Covers the splash screen's launch path. With a network, it builds the code database and, ten
 * seconds after launch, opens the start screen and finishes. Offline, it only shows a toast.
 * launch builds SplashActivity from the package's launcher intent. assertStartScreenOpens waits
 * for the database step's progress dialog to close and then advances the clock ten seconds. The
 * tests that expect the database call Device.goOnline first.
 */
package lorrarix.tadka.numberlocator.desi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.deviceinfo.CodeDatabase;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static ActivityController<SplashActivity> launch() {
        // The package's own launcher intent gives the activity the action and category it gets
        // when launched normally.
        Intent launcher = Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    @Test
    public void onlineLaunchBuildsTheCodeDatabaseAndOpensTheStartScreenAfterTenSeconds() throws Exception {
        Device.goOnline();
        SplashActivity splash = launch().get();
        // The wait needs both the database file and a closed dialog. The dialog field is null
        // until the database step starts, hence the null check.
        Device.waitFor(() -> Device.app().getDatabasePath("findmobilenumberlocation").exists()
                && splash.progressDialog != null && !splash.progressDialog.isShowing());

        assertTrue(Device.app().getDatabasePath("findmobilenumberlocation").exists());
        assertEquals("test-banner", SplashActivity.bannerAdUnitId);
        // Nine simulated seconds open nothing and the next second opens the start screen, which
        // pins the delay at ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Sparking_StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineLaunchOnlyAsksForTheInternet() {
        SplashActivity splash = launch().get();
        // Eleven seconds pass the ten-second mark, showing that offline the start screen is never
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals("Internet Connection Required!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Lets the splash's database step end, then the ten seconds pass: the start screen opens. */
    static void assertStartScreenOpens(SplashActivity splash) throws Exception {
        // Waiting for the dialog first ensures the ten seconds below are counted after the
        // database step has ended.
        Device.waitFor(() -> splash.progressDialog != null && !splash.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Sparking_StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAppOpenAdThatFailsToShowStillOpensTheStartScreen() throws Exception {
        Device.goOnline();
        SplashActivity splash = launch().get();
        // Marks an ad as loaded and swaps in a stub whose show reports a failure through the
        // callback the splash registered.
        splash.appOpenLoaded = true;
        splash.appOpenAd = new AppOpenAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // The failure goes to the splash's own callback, so the splash is expected to
                // continue to the start screen from onAdFailedToShowFullScreenContent.
                callback.onAdFailedToShowFullScreenContent(new AdError("The app is in the background."));
            }
        };
        assertStartScreenOpens(splash);
    }

    @Test
    public void aFailedDatabaseBuildIsTriedAgainAtTheNextLaunch() throws Exception {
        Device.goOnline();
        File db = Device.app().getDatabasePath(DatabaseHelper.DATABASE_NAME);
        // A directory at the database path means no database file can be written there. The launch
        // must still reach the start screen.
        assertTrue(db.mkdirs());
        assertStartScreenOpens(launch().get());

        // With the directory gone, the next launch must build the database, which getStdCodes then
        // reads.
        assertTrue(db.delete());
        assertStartScreenOpens(launch().get());
        assertTrue(new CodeDatabase(Device.app()).getStdCodes().length > 0);
    }
}
