/*
 * Shows the STD code screen: a pager of fragments from StdPagerAdapter, with a small native ad
 * loaded only when the stored flag under AppUtils.validStoreKey is true. onCreate inflates the
 * layout, captures the ad container, requests an ad, and sets up the pager. The asynchronous load
 * callback inflates and fills an ad view via populateNativeAdView, shows it in the container and
 * keeps the ad in nativeAd. onDestroy releases that ad whenever one was kept.
 */
package lorrarix.tadka.numberlocator.desi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import adapters.StdPagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.deviceinfo.AppUtils;

public class Sparking_STDCodeActivity extends FragmentActivity {

    /**
     * Newest ad delivered by the loader, kept so onDestroy can release it. It stays null if no ad
     * ever loaded.
     */
    public NativeAd nativeAd;
    /**
     * Must be set in onCreate before loadNativeAd, since the load callback clears and fills it.
     */
    LinearLayout smallAdContainer;

    /**
     * Initialization and the ad request are started back to back, and the request does not wait
     * for the initialization callback. Showing the ad happens only inside the loaded-ad listener,
     * never in this method directly.
     */
    public void loadNativeAd(final Activity activity, String adUnitId) {

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // An ad that arrives after the screen is gone is released, not shown.
                if (activity.isDestroyed()) {
                    ad.destroy();
                    return;
                }
                nativeAd = ad;
                // Inflated without a parent and attached by addView below. The root of the ad
                // layout has to be a NativeAdView for this cast to succeed.
                NativeAdView view = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                populateNativeAdView(ad, view);
                // Removing old children first leaves only the newest ad view on screen.
                smallAdContainer.removeAllViews();
                smallAdContainer.addView(view);
            }
        });

        // Ad videos begin unmuted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(1).setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // An empty listener, so a load failure has no handling here. The container simply keeps
        // its original content.
        builder.withAdListener(new AdListener() {
        }).build().loadAd(new AdRequest.Builder().build());


    }

    /**
     * Each asset view is found inside the ad view and registered before any text or image is set.
     * The ad is bound last with setNativeAd. Absent optional assets are hidden: the icon with
     * GONE, which collapses its space, and the others with INVISIBLE, which keeps theirs. The
     * layout must define every id used here with the view type cast below.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView view) {

        view.setHeadlineView(view.findViewById(R.id.spark_ad_headline));
        view.setBodyView(view.findViewById(R.id.spark_ad_body));
        view.setCallToActionView(view.findViewById(R.id.spark_ad_call_to_action));
        view.setIconView(view.findViewById(R.id.spark_ad_icon));
        view.setStoreView(view.findViewById(R.id.spark_ad_store));
        view.setAdvertiserView(view.findViewById(R.id.spark_ad_advertiser));
        ((TextView) view.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            view.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            view.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) view.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            view.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            view.getCallToActionView().setVisibility(View.VISIBLE);
            ((AppCompatButton) view.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            view.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) view.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            view.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null) {
            view.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            view.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) view.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getAdvertiser() == null) {
            view.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            view.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        view.setNativeAd(nativeAd);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sparking_stdcodes);
        // Keyboard input pans the window rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        smallAdContainer = findViewById(R.id.spark_small_native);

        // Loading depends on the stored flag being true. When it is false no request is made and
        // nativeAd stays null.
        if(AppUtils.getBooleanPref(AppUtils.validStoreKey,getApplicationContext())){
            loadNativeAd(this,SplashActivity.nativeAdUnitId);
        }
        // Exceptions from pager lookup or adapter setup are caught and dropped, leaving the screen
        // open without pages.
        try {
            ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
            StdPagerAdapter adapter = new StdPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
        }catch (Exception ignored){}

    }

    @Override
    protected void onDestroy() {
        // Unlike loading, release is not gated on the flag. Only the null check guards the case
        // where no ad was ever delivered.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
