/*
 * Start screen with a start button that opens Sparking_HomeActivity and a rate button that opens
 * the app's store page, falling back to the web page when no app handles the market link. When the
 * store flag saved by SplashActivity is true, it initializes the ads SDK and loads an adaptive
 * banner into the ad container. The banner is then paused, resumed and destroyed along with the
 * activity. Back opens Sparking_Back_Activity and finishes this screen.
 */
package lorrarix.tadka.numberlocator.desi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.deviceinfo.AppUtils;

public class Sparking_StartActivity extends AppCompatActivity {

    Button startButton;
    Button rateButton;

    public AdView adView;
    public FrameLayout adContainer;

    public void initAds() {
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        } );
        adContainer = findViewById( R.id.ad_view_container );
        // Posting to the container delays the load until after layout, so getAdSize can read the
        // container's measured width.
        adContainer.post( new Runnable() {
            public void run() {
                loadBannerAd();
            }
        } );
    }


    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner, using the
     * full screen width when the container is not measured yet; for example width 0 on a
     * 1080-pixel screen at density 2.75 gives 1080 / 2.75 = 392 dp after truncation.
     */
    public AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics( outMetrics );
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( this, adWidth );
    }

    /**
     * Creates a new AdView on each call and replaces the container's content with it; the unit id
     * is the static value SplashActivity read from Firebase.
     */
    public void loadBannerAd() {
        adView = new AdView( this );
        adView.setAdUnitId( SplashActivity.bannerAdUnitId );
        adContainer.removeAllViews();
        adContainer.addView( adView );
        AdSize adSize = getAdSize();
        // The size is set after the view is added and before loadAd is called.
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );
    }

    @Override
	public void onBackPressed() {
        // Back goes forward to Sparking_Back_Activity, and finish() removes this screen from the
        // stack.
        startActivity(new Intent(getApplicationContext(), Sparking_Back_Activity.class));
        finish();
	} 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        try {
           // A failure while hiding the action bar is ignored, and setup goes on.
           getSupportActionBar().hide();
        }catch (Exception e){

        }

        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
                initAds();
        }

        startButton = (Button) findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Sparking_HomeActivity.class);
                startActivity(i);

            }
        });
        rateButton = (Button) findViewById(R.id.rate_btn);
        rateButton.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                     // The market scheme is tried first; ActivityNotFoundException means no app
                     // handles it, so the same package page is opened in a browser instead.
                     Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                     Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                     try {
                         startActivity(goToMarket);
                     } catch (ActivityNotFoundException e) {
                         startActivity(new Intent(Intent.ACTION_VIEW,
                                 Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                     }
                 }

             });
    }

    @Override
    public void onDestroy() {
        // Cleanup is gated by the same flag as initAds, and adView stays null when no banner was
        // created.
        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
            if (adView != null) {
                adView.destroy();
            }
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
            if (adView != null) {
                adView.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
            if (adView != null) {
                adView.resume();
            }
        }
    }

}
