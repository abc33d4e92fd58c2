/*
 * Shows details for one contact, read from Sparking_All_ContactsActivity's static contactList at
 * selectedPosition, and offers SMS and call buttons for its number. An adaptive banner and an
 * interstitial load only when the validStoreKey preference is true. The banner follows the
 * activity's pause, resume and destroy calls, and a loaded interstitial is shown on back press.
 * onResume also launches SplashActivity when a named database file is missing.
 */
package lorrarix.tadka.numberlocator.desi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.deviceinfo.AppUtils;
import app.deviceinfo.CodeDatabase;

public class Sparking_Contact_CallActivity extends AppCompatActivity {

	TextView cNameTv, cNumTv, cOperator, cState, blockedNum, unblockedNum;
	Button smsButton, callButton;
	ImageView cIcon, calltypeIcon;
	CodeDatabase codeDatabase;

	public InterstitialAd interstitialAd;

	/**
	 * The field is null after a failed load and after the ad is dismissed or fails to show.
	 * onResume loads again only while it is null.
	 */
	public void loadInterstitialAd(final Activity activity, String adUnitId) {
		MobileAds.initialize(activity, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				interstitialAd = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				ad.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						interstitialAd = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitialAd = null;
					}

					@Override
					public void onAdShowedFullScreenContent() {
					}
				});
			}
		});
	}

	// ADS USES
	public AdView bannerAd;
	/**
	 * Found in loadBannerAd, and read by getAdSize and createBannerAd, so loadBannerAd must run
	 * before either of them.
	 */
	FrameLayout adContainer;

	/**
	 * post defers creating the banner until after layout, when adContainer has a measured width
	 * for getAdSize to read.
	 */
	public void loadBannerAd() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adContainer = findViewById(R.id.ad_view_container);
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				createBannerAd();
			}
		});
	}

	/**
	 * Converts the container width from pixels to dp and asks for an inline adaptive banner of
	 * that width with a maximum height of 260 dp. An unmeasured container reports 0, and the full
	 * screen width is used instead. Example: 1080 pixels at density 2.75 gives (int) 392.7, which
	 * is 392 dp.
	 */
	public AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainer.getWidth();

		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getInlineAdaptiveBannerAdSize(adWidth, 260);

	}

	/**
	 * Replaces any earlier view in the container with a new AdView. Its size is set before loadAd
	 * is called.
	 */
	public void createBannerAd() {
		bannerAd = new AdView(this);
		bannerAd.setAdUnitId(SplashActivity.bannerAdUnitId);
		adContainer.removeAllViews();
		adContainer.addView(bannerAd);

		AdSize adSize = getAdSize();
		bannerAd.setAdSize(adSize);

		AdRequest.Builder builder = new AdRequest.Builder();

		AdRequest adRequest = builder.build();
		bannerAd.loadAd(adRequest);

	}

	/**
	 * Does nothing when no interstitial is held.
	 */
	public void showInterstitialAd(Activity activity) {
		if (interstitialAd != null) {
			interstitialAd.show(activity);
		}
	}

	/**
	 * super.onBackPressed runs first. The interstitial is then shown if loaded, and finish ends
	 * the activity regardless.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		showInterstitialAd(this);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sparking_call_main);

		// The banner loads only when this preference is true. onPause, onResume and onDestroy use
		// the same check before touching bannerAd.
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()) == true) {
			loadBannerAd();
		}

		cNameTv = findViewById(R.id.tv1);
		cNumTv = findViewById(R.id.tv2);
		cOperator = findViewById(R.id.tv3);
		cState = findViewById(R.id.tv4);
		blockedNum = findViewById(R.id.tv5);
		unblockedNum = findViewById(R.id.tv6);
		smsButton = findViewById(R.id.msg);
		callButton = findViewById(R.id.call);
		cIcon = findViewById(R.id.icon);
		calltypeIcon = findViewById(R.id.calltype);

		// Wrapped so that a missing action bar, which would make getSupportActionBar return null,
		// does not stop onCreate.
		try {

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backroundcolor)));
			getSupportActionBar().setTitle("Number Details");

		} catch (Exception e) {
		}

		try {

			// Reads the row at selectedPosition from the shared static list. The "icon" value must be
			// an Integer drawable id, and "name", "no", "operator" and "state" must be present. A
			// bad index or missing key throws, the catch swallows it, and the remaining views keep
			// their layout text.
			int drawableIcon = (Integer) Sparking_All_ContactsActivity.contactList
					.get(Sparking_All_ContactsActivity.selectedPosition).get("icon");
			calltypeIcon.setVisibility(View.GONE);
			cIcon.setImageDrawable(getResources().getDrawable(drawableIcon));
			cNameTv.setText(Sparking_All_ContactsActivity.contactList
					.get(Sparking_All_ContactsActivity.selectedPosition).get("name").toString());
			cNumTv.setText(Sparking_All_ContactsActivity.contactList
					.get(Sparking_All_ContactsActivity.selectedPosition).get("no").toString());
			// These views are hidden only if the reads above succeed. An earlier failure leaves
			// them as the layout set them.
			blockedNum.setVisibility(View.GONE);
			unblockedNum.setVisibility(View.GONE);
			cOperator.setText(Sparking_All_ContactsActivity.contactList
					.get(Sparking_All_ContactsActivity.selectedPosition).get("operator").toString());
			cState.setText(Sparking_All_ContactsActivity.contactList
					.get(Sparking_All_ContactsActivity.selectedPosition).get("state").toString());

			if (SplashActivity.androidVersion > 3.1) {

				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backroundcolor)));

			}
		} catch (Exception e) {
		}

		// Resets the shared static counter to 0 when it equals exactly 4. Other values are left as
		// they are.
		if (Sparking_All_ContactsActivity.clickCount == 4) {
			Sparking_All_ContactsActivity.clickCount = 0;
		}

		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Opens a messaging app with the shown number as recipient and an empty body.
					// The number is whatever cNumTv displays, which is the layout's text if the
					// contact read failed.
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.putExtra("sms_body", "");
					smsIntent.putExtra("address", cNumTv.getText().toString().trim());
					smsIntent.setType("vnd.android-dir/mms-sms");
					startActivity(smsIntent);
				} catch (Exception e) {
					Toast.makeText(Sparking_Contact_CallActivity.this, "Exception Occured", Toast.LENGTH_SHORT).show();
				}

			}
		});

		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// ACTION_CALL places the call directly instead of opening the dialer. Without
					// the CALL_PHONE permission startActivity throws, and the catch shows the
					// toast.
					Intent intentCallme = new Intent(Intent.ACTION_CALL);
					intentCallme.setData(Uri.parse("tel:" + cNumTv.getText().toString().trim()));
					startActivity(intentCallme);

				} catch (Exception e) {
					Toast.makeText(Sparking_Contact_CallActivity.this, "Sorry, Exception Occured", Toast.LENGTH_SHORT)
							.show();
				}

			}

		});

	}

	/**
	 * The banner is destroyed only when ads are enabled, and before super.onDestroy runs.
	 */
	@Override
	public void onDestroy() {
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()) == true) {
			if (bannerAd != null) {
				bannerAd.destroy();
			}
		}
		super.onDestroy();
	}

	/**
	 * Pauses the banner while the screen is not in front; onResume resumes it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()) == true) {
			if (bannerAd != null) {
				bannerAd.pause();
			}
		}
	}

	/**
	 * Runs on every return to this screen. If the named database file is missing, SplashActivity
	 * starts on top and this activity stays in the back stack. An interstitial load starts only
	 * when none is held, and the banner paused in onPause is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		codeDatabase = new CodeDatabase(this);
		if (!getApplicationContext().getDatabasePath("findmobilenumberlocation").exists()) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
		}
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()) == true) {
			if (interstitialAd == null) {
				loadInterstitialAd(this, SplashActivity.interstitialAdUnitId);
			}
			if (bannerAd != null) {
				bannerAd.resume();
			}
		}
	}

}
