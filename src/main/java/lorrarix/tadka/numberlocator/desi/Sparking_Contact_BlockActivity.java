/*
 * Shows a screen where the user adds phone numbers to a block store through a dialog, above a
 * pager of block-related fragments, with optional ads. onCreate opens a CallDatabase held in
 * blockStore; the dialog's Block button writes to it and onDestroy closes it. The dialog's Add
 * Contact button starts a contact picker, and onActivityResult copies the picked name and number
 * into the dialog's inputs, so it relies on the dialog having been built first. Native and
 * interstitial ads load only when the validStoreKey preference is true, and a loaded interstitial
 * is shown on back press.
 */
package lorrarix.tadka.numberlocator.desi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import adapter.BlockPagerAdapter;
import app.deviceinfo.AppUtils;

@SuppressLint("NewApi")
public class Sparking_Contact_BlockActivity extends FragmentActivity {

	/**
	 * Never assigned in the shown code, so it stays 0. The picker is started with this code and
	 * onActivityResult matches on the same field, so both sides always agree.
	 */
	protected int contactPickRequest;
	/**
	 * Created and opened in onCreate and closed in onDestroy. It stays null if the pager setup
	 * throws before this line is reached.
	 */
	CallDatabase blockStore;
	/**
	 * Rebound each time the add dialog is built, so these refer to the most recent dialog's views.
	 * They stay null until the menu item is first chosen.
	 */
	Button addContactButton, blockButton, cancelButton;
	EditText nameInput, phoneInput;

	public InterstitialAd interstitialAd;

	public NativeAd nativeAd;
	LinearLayout smallNativeContainer;

	/**
	 * Requests one native ad for adUnitId, binds it to a freshly inflated small ad layout, and
	 * puts that layout in smallNativeContainer in place of whatever was there. Initialization's
	 * callback is empty, so the load does not wait for it. smallNativeContainer must already be
	 * set, which onCreate does before calling this.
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
				// Kept so that onDestroy can call destroy() on the most recent ad; any earlier ad is
				// overwritten here.
				nativeAd = ad;

				NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
						.inflate(R.layout.ad_unit_admob_small, null);
				populateNativeAdView(ad, adView);
				// Clearing first keeps the container to a single ad view when a later ad replaces
				// an earlier one.
				smallNativeContainer.removeAllViews();
				smallNativeContainer.addView(adView);
			}
		});

		VideoOptions requestOptions = new VideoOptions.Builder().setStartMuted(false).build();

		builder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).setVideoOptions(requestOptions).build());

		// The listener overrides nothing, so a failed load changes nothing and the container keeps
		// its previous content.
		AdLoader adLoader = builder.withAdListener(new AdListener() {
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Registers each asset view with adView and then fills it. A missing text asset hides its view
	 * with INVISIBLE, which keeps its space, while a missing icon uses GONE, which collapses it.
	 * The headline is set without a null check.
	 */
	public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

		adView.setHeadlineView(adView.findViewById(R.id.spark_ad_headline));
		adView.setBodyView(adView.findViewById(R.id.spark_ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.spark_ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.spark_ad_icon));
		adView.setStoreView(adView.findViewById(R.id.spark_ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.spark_ad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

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
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished
		// populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);
	}

	/**
	 * Loads one interstitial into the field. The field is null after a failed load and again after
	 * the ad is dismissed or fails to show, which lets onResume start a new load.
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

	/**
	 * Does nothing when no interstitial is held, so a back press before a load finishes just
	 * closes the screen.
	 */
	public void showInterstitialAd(Activity activity) {
		if (interstitialAd != null) {
			interstitialAd.show(activity);
		}
	}

	/**
	 * Queries the returned URI and copies each row's display name and number into the dialog's
	 * inputs, so with several rows the last one wins. A cancelled pick leaves the inputs
	 * unchanged. Null data or a missing column throws; the catch drops it and the inputs keep
	 * their text.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if (reqCode == contactPickRequest) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri result = data.getData();
					Cursor cursor = getContentResolver().query(result, null, null, null, null);
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							String contactName = cursor
									.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
							String contactNumber = cursor
									.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							nameInput.setText(contactName);
							phoneInput.setText(contactNumber);
						}
					}
					cursor.close();
				} catch (Exception e) {

				}
			}

		}
	}

	/**
	 * super.onBackPressed runs first. The interstitial is then shown if one is loaded, and finish
	 * ends the activity either way.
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

		setContentView(R.layout.sparking_stdcodes);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		smallNativeContainer = findViewById(R.id.spark_small_native);
		// Native ads load only when the validStoreKey preference is true. onDestroy applies the
		// same check before destroying the ad.
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()) == true) {
			loadNativeAd(this, SplashActivity.nativeAdUnitId);
		}

		// Any failure while setting up the pager or the database is caught and dropped, which can
		// leave blockStore null. onDestroy checks for null before closing it.
		try {

			ViewPager pager = findViewById(R.id.pager);

			pager.setAdapter(new BlockPagerAdapter(getSupportFragmentManager()));

			blockStore = new CallDatabase(this);
			blockStore.open();

		} catch (Exception e) {

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addcontact_block, menu);
		return true;
	}

	/**
	 * Releases the native ad and closes the database before super.onDestroy runs.
	 */
	@Override
	protected void onDestroy() {
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()) == true) {
			if (nativeAd != null) {
				nativeAd.destroy();
			}
		}
		if (blockStore != null) {
			blockStore.close();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int clickid = item.getItemId();

		// Builds a new dialog on each selection and rebinds the input and button fields to its
		// views. Returning true marks the item handled; an exception skips that return and falls
		// through to the superclass.
		if (clickid == R.id.addnumber) {
			try {
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.sparking_insert);
				dialog.setTitle("Add Blocked Contact");

				nameInput = dialog.findViewById(R.id.contact_name);
				phoneInput = dialog.findViewById(R.id.phone_number);

				addContactButton = dialog.findViewById(R.id.add_contact);
				addContactButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Setting the phone content type limits the picker to phone entries.
							// onActivityResult then reads the NUMBER column from the row it
							// returns.
							final Intent intent = new Intent(Intent.ACTION_PICK,
									ContactsContract.Contacts.CONTENT_URI);
							intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
							startActivityForResult(intent, contactPickRequest);
						} catch (Exception e) {
						}
					}
				});

				blockButton = dialog.findViewById(R.id.btn_block);

				// Checks the name, then the number, and stops at the first problem by setting an
				// error on that field.
				blockButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							final String contactName = nameInput.getText().toString().trim();
							final String phoneNumber = phoneInput.getText().toString().trim();

							if (contactName == null || contactName.length() <= 0) {
								nameInput.setError("Please enter name");
							} else if (phoneNumber == null || phoneNumber.length() <= 0) {
								phoneInput.setError("Please enter number");
							} else if (phoneNumber.length() <= 0 || phoneNumber.length() >= 10) {

								// On success the row is stored and the dialog is closed. A new
								// instance of this activity then replaces the current one, which
								// rebuilds the pager and reopens the database.
								blockStore.insertCallBlock(contactName, phoneNumber);
								Toast.makeText(getApplicationContext(), "saved successfulluy", Toast.LENGTH_SHORT)
										.show();
								dialog.dismiss();
								startActivity(new Intent(Sparking_Contact_BlockActivity.this,
										Sparking_Contact_BlockActivity.class));
								Sparking_Contact_BlockActivity.this.finish();

							} else {
								phoneInput.setError("Enter atleast 10 digits");
							}

						} catch (Exception e) {

						}
					}
				});

				// The cancel listener is attached right after show, in the same call, so it is in
				// place before any tap is handled.
				dialog.show();

				cancelButton = dialog.findViewById(R.id.btn_cancel);
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();

					}
				});
				return true;

			} catch (Exception e) {

			}

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts an interstitial load when ads are enabled and no ad is held. loadInterstitialAd
	 * clears the field after a dismissal or failure, so returning to this screen requests a new
	 * ad. A load still in flight also leaves the field null, so resuming during it starts a second
	 * request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()) == true) {
			if (interstitialAd == null) {
				loadInterstitialAd(this, SplashActivity.interstitialAdUnitId);
			}
		}
	}

}
