package lorrarix.tadka.numberlocator.desi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * App-open ad manager, created by NumberLocator. It keeps one app-open ad loaded for its unit and
 * shows it when the app comes back to the foreground on one of its screens, then loads the next
 * one once that ad is dismissed.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private final String adUnitId;
    private Activity currentActivity;
    public AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback appOpenCallback;
    public long appOpenLoadTime = 0;
    private boolean isLoadingAd;
    private boolean isShowingAd;
    // Set when the screen in front stops with no other screen started after it.
    private boolean wentToBackground;

    public AppManager(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        application.registerActivityLifecycleCallbacks(this);
        loadAppOpenAd();
    }

    /**
     * True when fewer than numHours have passed since the last load; 4 hours is 14,400,000 ms.
     */
    private boolean isWithinHours(long numHours) {
        long dateDifference = (new Date()).getTime() - appOpenLoadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void loadAppOpenAd() {
        // A loaded ad younger than four hours is kept instead of requesting another.
        if (isLoadingAd || isAppOpenAdValid()) {
            return;
        }
        isLoadingAd = true;
        appOpenCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            public void onAdLoaded(AppOpenAd ad) {
                isLoadingAd = false;
                appOpenAd = ad;
                appOpenLoadTime = (new Date()).getTime();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
                Log.d("AppManager", loadAdError.getMessage());
            }
        };
        AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(), 1, appOpenCallback);
    }

    public boolean isAppOpenAdValid() {
        return appOpenAd != null && isWithinHours(4);
    }

    /**
     * Shows the loaded ad over the current screen; without a valid one, a new one is requested.
     */
    public void showAdIfAvailable() {
        if (isShowingAd) {
            return;
        }
        if (!isAppOpenAdValid()) {
            loadAppOpenAd();
            return;
        }
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAppOpenAd();
                    }

                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAppOpenAd();
                    }

                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (wentToBackground) {
            wentToBackground = false;
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A screen that opens another is stopped after the new one has started, so only leaving
        // the app stops the current screen. A rotation is not a return to the foreground.
        if (activity == currentActivity && !activity.isChangingConfigurations()) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }
}
