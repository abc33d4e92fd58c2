package lorrarix.tadka.numberlocator.desi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: the host's part and no more. Run with `mvn test -Dtest=StartExample`; left out of the
 * normal test run. It puts the device online, launches the app, lets the splash run its course,
 * goes on to the start screen, presses Start and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Device.goOnline();
        SplashActivity splash = LaunchTest.launch().get();
        print(splash);
        Device.waitFor(() -> splash.progressDialog != null && !splash.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Activity start = next(splash);
        start.findViewById(R.id.start_btn).performClick();
        next(start);
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + Device.texts(activity));
    }
}
