/*
 * Shows the ISD code screen: a pager of fragments supplied by IsdPagerAdapter, plus a small native
 * ad when the stored flag under AppUtils.validStoreKey is true. onCreate sets the layout, finds
 * the ad container, starts loadNativeAd, then attaches the pager adapter. The load callback later
 * fills the container through populateNativeAdView and records the ad in nativeAd, which onDestroy
 * releases. smallAdContainer must be assigned before loadNativeAd runs, because the callback
 * writes into it.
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

import adapters.IsdPagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.deviceinfo.AppUtils;

public class Sparking_ISDCodeActivity extends FragmentActivity {

    /**
     * Keeps the newest loaded ad so onDestroy can call destroy() on it. Stays null when no ad was
     * loaded.
     */
    public NativeAd nativeAd;
    /**
     * Assigned in onCreate before any ad request starts. Each loaded ad replaces whatever children
     * it holds.
     */
    LinearLayout smallAdContainer;
    /**
     * Starts SDK initialization and the ad request together, without waiting for the
     * initialization callback. The ad arrives later through the listener set below, so nothing is
     * shown yet when this method returns.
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
                // Inflated with a null parent, so the view gets its layout params from addView
                // below. The cast requires the layout's root element to be a NativeAdView.
                NativeAdView view = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                populateNativeAdView(ad, view);
                // Clearing first keeps at most one ad view in the container if the loader delivers
                // more than once.
                smallAdContainer.removeAllViews();
                smallAdContainer.addView(view);
            }
        });

        // Video assets in the ad start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(1).setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // The listener adds no behaviour of its own. On a failed load the loaded-ad callback never
        // runs, so the container keeps its inflated content.
        builder.withAdListener(new AdListener() {
        }).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, and calls setNativeAd
     * only after all views are registered and filled. A missing body, call to action, store or
     * advertiser becomes INVISIBLE and keeps its space, while a missing icon becomes GONE and
     * frees its space. Every id must exist in the ad layout with a matching view type, or the
     * casts and setVisibility calls fail.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sparking_stdcodes);
        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        smallAdContainer = findViewById(R.id.spark_small_native);

        // Ads are requested only when this stored flag reads true. Otherwise the container stays
        // as the layout defines it.
        if(AppUtils.getBooleanPref(AppUtils.validStoreKey,getApplicationContext())){
            loadNativeAd(this,SplashActivity.nativeAdUnitId);
        }

        // Any exception while finding the pager or setting its adapter is caught and ignored, so
        // the screen still opens, just without pages.
        try {
            ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
            IsdPagerAdapter adapter = new IsdPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
        }catch (Exception ignored){}
    }

    @Override
    protected void onDestroy() {
        // Release is gated on the same flag that gated loading. The null check covers the case
        // where no ad arrived before the screen closed.
        if(AppUtils.getBooleanPref(AppUtils.validStoreKey,getApplicationContext())){
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
        super.onDestroy();

    }
}
