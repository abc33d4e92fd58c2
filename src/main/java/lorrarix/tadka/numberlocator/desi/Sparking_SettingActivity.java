/*
 * Settings screen for the caller display, with check-image toggles for incoming and outgoing calls
 * and a spinner choosing TOP, CENTER or BOTTOM. All three are saved in the "myPrefs" shared
 * preferences under inChecked, outChecked and pos. onCreate reads the saved values, sets each
 * toggle's image and tag to match, and attaches listeners that write every change at once with
 * commit(). When the stored store flag is true it also loads a native ad into a card and keeps
 * that ad in a static field so onDestroy can release it. populateNativeAdView binds the ad's
 * assets to the views of the inflated ad layout.
 */
package lorrarix.tadka.numberlocator.desi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.deviceinfo.AppUtils;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

@SuppressLint("NewApi")
public class Sparking_SettingActivity extends AppCompatActivity {

    //native ads declaration
	RelativeLayout adLayout;
    CardView adCardView;
    FrameLayout adFrame;

    ImageView incomingButton,outgoingButton;
    RelativeLayout incomingLayout,outgoingLayout;
    /**
     * Values loaded for inChecked and outChecked; after onCreate the buttons' tags, not these
     * fields, track the current state.
     */
    private boolean incomingChecked,outgoingChecked;
    /**
     * One editor is taken from prefs in onCreate and shared by the spinner and both toggle
     * listeners.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Spinner positionSpinner;
    /**
     * Spinner labels; the selected index 0, 1 or 2 is what gets saved under "pos", so their order
     * fixes what a saved index means.
     */
    String positionNames[] = {"TOP","CENTER","BOTTOM"};
    int position;

    /**
     * Static so the loaded ad outlives the load callback and can be destroyed in onDestroy.
     */
    public static NativeAd nativeAd;



    /**
     * Fills a NativeAdView inflated from admob_large_native_ad. It registers each asset view by id
     * and sets the headline. Then for body, call to action, icon, store, price and advertiser it
     * shows the view with the ad's value, or makes it INVISIBLE when the value is null, which
     * keeps the view's space in the layout.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        // Set the media view.

        MediaView mediaView = adView.findViewById(R.id.spark_large_ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.spark_large_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.spark_large_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.spark_large_ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.spark_large_ad_icon));
        adView.setStoreView(adView.findViewById(R.id.spark_large_ad_store));
        adView.setPriceView(adView.findViewById(R.id.spark_large_ad_price));
        adView.setAdvertiserView(adView.findViewById(R.id.spark_large_ad_advertiser));



        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // Optional assets are hidden when missing.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((AppCompatButton) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // Media content and all asset views are set before setNativeAd registers the ad with the
        // view.
        mediaView.setMediaContent(nativeAd.getMediaContent());
        adView.setNativeAd(nativeAd);

        // Video lifecycle events are ignored.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {}

            @Override
            public void onVideoMute(boolean muted) {}

            @Override
            public void onVideoPause() {}

            @Override
            public void onVideoPlay() {}

            @Override
            public void onVideoStart() {}
        });
    }

    /**
     * Starts Mobile Ads SDK initialization without waiting for it to finish, then requests one
     * native ad for the given unit id. On load the ad is stored in the static field and the outer
     * layout and card are made visible. A fresh admob_large_native_ad view is then inflated,
     * filled and put in place of whatever the frame held. The ad listener is empty, so a failed
     * load changes no views.
     */
    public void loadNativeAd(Activity activity, String id, RelativeLayout bannerFrame, CardView cardView, FrameLayout frameLayout) {

        //initialize the Mobile Ads SDK
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });


        AdLoader.Builder adLoader = new AdLoader.Builder(activity, id).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after the screen is gone is released, not shown.
                if (activity.isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }
                Sparking_SettingActivity.nativeAd = nativeAd;
                    bannerFrame.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.VISIBLE);
                    NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().
                            inflate(R.layout.admob_large_native_ad, null);
                    populateNativeAdView(nativeAd, nativeAdView);
                    // Clearing the frame first keeps at most one ad view in it if another ad
                    // arrives.
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);

            }
        });


        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();


        adLoader.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());


        adLoader.withAdListener(new AdListener() {
        }).build().loadAd(new AdRequest.Builder().build());
    }


    @Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception thrown during setup is caught below and discarded, and the steps after the
		// failing one are not run.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sparking_setting_main);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backroundcolor)));
			getSupportActionBar().setTitle("Caller Setting");

            //native ad load
            adLayout = (RelativeLayout) findViewById(R.id.spark_large_ad_lay);
            adCardView = (CardView) findViewById(R.id.spark_large_cv_native_ad);
            adFrame = (FrameLayout) findViewById(R.id.spark_large_framelay);

            // Ads load only when SplashActivity stored true under validStoreKey; the native unit
            // id is the static value SplashActivity read from Firebase.
            if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
                    loadNativeAd(this, SplashActivity.nativeAdUnitId, adLayout, adCardView, adFrame);
            }

            prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
            editor  = prefs.edit();

            incomingLayout = findViewById(R.id.incoming_lay_setting);
            outgoingLayout = findViewById(R.id.outgoing_lay_setting);

            incomingButton = findViewById(R.id.incoming_btnEnaOnOff);
            outgoingButton = findViewById(R.id.outgoing_btnEnaOnOff);

            // Both toggles default to on when nothing has been saved yet.
            incomingChecked = prefs.getBoolean("inChecked",true);
            outgoingChecked = prefs.getBoolean("outChecked",true);
            positionSpinner = findViewById(R.id.infoPos);
            // pos is stored as a string index; when it is absent the value is 0, which is TOP.
            position = Integer.parseInt(prefs.getString("pos","0"));

            // Image and tag are set together so the picture always matches the state that the
            // click listener will toggle.
            if (incomingChecked == true) {
                incomingButton.setImageResource(R.drawable.chek);
                incomingButton.setTag("on");
            } else if (incomingChecked == false) {
                incomingButton.setImageResource(R.drawable.unchek);
                incomingButton.setTag("off");
            }
            if (outgoingChecked == true) {
                outgoingButton.setImageResource(R.drawable.chek);
                outgoingButton.setTag("on");
            } else if (outgoingChecked == false) {
                outgoingButton.setImageResource(R.drawable.unchek);
                outgoingButton.setTag("off");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, positionNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            positionSpinner.setAdapter(adapter);
            // Saves the chosen index as a string under pos, the same form that onCreate parses
            // back on the next visit.
            positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    editor.putString("pos", String.valueOf(i));
                    editor.commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Restores the saved index into the spinner; valid values are 0 to 2 for the three
            // labels.
            positionSpinner.setSelection(position);
            incomingButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The toggle state is read from the view tag, which must be the string
                            // "on" or "off"; onCreate sets it from the saved value.
                            if(incomingButton.getTag().equals("on")) {
                                // The new value is committed first, then the tag and image flip,
                                // so storage and view agree after each tap; for example a tap on
                                // tag "on" saves inChecked false, sets the tag to "off" and shows
                                // the unchecked image.
                                editor.putBoolean("inChecked", false);
                                editor.commit();
                                incomingButton.setTag("off");
                                incomingButton.setImageResource(R.drawable.unchek);
                            }else if(incomingButton.getTag().equals("off")) {
                                editor.putBoolean("inChecked", true);
                                editor.commit();
                                incomingButton.setTag("on");
                                incomingButton.setImageResource(R.drawable.chek);
                            }
                        }
                    });

                outgoingButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Same toggle logic as the incoming button, stored under the outChecked
                        // key.
                        if(outgoingButton.getTag().equals("on")) {
                            editor.putBoolean("outChecked", false);
                            editor.commit();
                            outgoingButton.setTag("off");
                            outgoingButton.setImageResource(R.drawable.unchek);
                        }else if(outgoingButton.getTag().equals("off")) {
                            editor.putBoolean("outChecked", true);
                            editor.commit();
                            outgoingButton.setTag("on");
                            outgoingButton.setImageResource(R.drawable.chek);
                        }
                    }
                });

		} catch (Exception e) {
			e.toString();
		}
	}

    @Override
    protected void onDestroy() {
        //dispose the ad object if loaded
        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
            // Releases the static native ad, checked under the same store flag that gated loading
            // it.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
        super.onDestroy();
    }
}
