/*
 * Looks up the operator and region for a phone number. The user picks a country and types a prefix
 * or a full number. The submit handler checks the length, stores a prefix in fields, and starts
 * LookupTask, which queries CodeDatabase off the UI thread; onPostExecute then fills in the
 * operator, logo, state, contact name and map marker. When the selected id is 3, which the code
 * marks as Pakistan, the database result is ignored and the operator comes from the first two
 * digits. Steps share data only through activity fields, and banner and interstitial ads run only
 * while the AppUtils store flag is true.
 */
package lorrarix.tadka.numberlocator.desi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import app.deviceinfo.AppUtils;
import app.deviceinfo.CodeDatabase;
import app.deviceinfo.CodeEntry;
import app.deviceinfo.SpinnerAdapterFactory;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class Sparking_Search_CallActivity extends androidx.appcompat.app.AppCompatActivity
{
    Context appContext;

    TextView operatorView;
    TextView nameView;
    TextView countryView;
    TextView stateView;

    RelativeLayout mapLayout;
    RelativeLayout mainLayout;
    ImageView operatorImage;

    String phoneNumber;
    String numberPrefix;
    String contactName;
    int operatorIndex;

    EditText phoneInput;
    Button submitButton;
    Spinner countrySpinner;
    ProgressDialog progressDialog;
    /**
     * Written by LookupTask.doInBackground and read in onPostExecute. It stays null until a
     * database query succeeds.
     */
    List<CodeEntry> lookupResults;

    /**
     * Set only by the onMapReady callback in onCreate. Until that callback runs, showMapLocation
     * hits a null here and swallows the exception, so no marker appears.
     */
    GoogleMap googleMap;

    /**
     * These are static, so the last shown coordinates are shared by every instance of this
     * activity. Each result overwrites them just before calling showMapLocation.
     */
    static String latitude;
    static String longitude;
    public static String locationName;

    Boolean isBusy = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    // banner ad //
    public AdView bannerAd;
    public FrameLayout adContainer;
    /**
     * Null when no ad is loaded, or after the last one was dismissed or failed to show. onResume
     * loads a new one whenever this is null.
     */
    public InterstitialAd interstitialAd;

    /**
     * Indexed by CodeEntry.getIconIndex(), so database logo indexes must stay within 0 to 24,
     * where 0 is the invalid-number image. An index outside that range throws inside the result
     * loop and ends in the "Exception at map" toast.
     */
    Integer[] operatorLogos = {R.drawable.invalid, R.drawable.aircel, R.drawable.airtel, R.drawable.bsnlcdma, R.drawable.bsnlgsm, R.drawable.datacom, R.drawable.mtnldolphin, R.drawable.etisalatindia, R.drawable.idea, R.drawable.loopmobile, R.drawable.mtsindia, R.drawable.pingcdma, R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm, R.drawable.spicecommunications, R.drawable.stel, R.drawable.ttewntyfour, R.drawable.tatadocomo, R.drawable.tataindicom, R.drawable.uninor, R.drawable.virginmobilecdma, R.drawable.virginmobilegsm, R.drawable.vodafone, R.drawable.videoconmobile, R.drawable.reliancejio};
    /**
     * Read with literal indexes in the Pakistan branch of onPostExecute. Index 0 is the
     * invalid-number image.
     */
    Integer[] pakistanLogos = {R.drawable.invalid, R.drawable.moblink, R.drawable.telenor, R.drawable.ufone, R.drawable.warid, R.drawable.zong};
    int defaultIndex = 2;
    /**
     * This order fills the spinner. The submit and lookup code compare the selected id with
     * positions in this order: an id below 1 gets the four-digit rule, 1 and above the three-digit
     * rule, and 3 the Pakistan branch.
     */
    String[] countryNames = {"INDIA", "USA", "CANADA", "PAKISTAN"};

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Shows an ad only if one finished loading and has not yet been shown. Otherwise the
        // activity just finishes.
        showInterstitialAd(Sparking_Search_CallActivity.this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sparking_call_search);

        // Pans the window instead of resizing it, so the focused input stays visible above the
        // soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The banner is built only when the store flag is set. Otherwise bannerAd stays null, and
        // the lifecycle methods below skip it.
        if(AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()))
        {
            loadBannerAd();
        }
        // Any exception in this outer block silently stops the rest of setup. For example, a
        // missing layout view leaves the spinner and button without listeners.
        try
        {
            appContext = getApplicationContext();
            // setting up shared preferences //
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();

            try
            {
                operatorView = (TextView) findViewById(R.id.operator);
                operatorImage = (ImageView) findViewById(R.id.operatorImage);
                stateView = (TextView) findViewById(R.id.state);
                nameView = (TextView) findViewById(R.id.name);
                countryView = (TextView) findViewById(R.id.country);

                mapLayout = findViewById(R.id.maplay);
                mainLayout = findViewById(R.id.mainviewlay);

                phoneInput = (EditText) findViewById(R.id.et1);
                submitButton = (Button) findViewById(R.id.submit);
                countrySpinner = (Spinner) findViewById(R.id.spincountry);

                try
                {
                    // If the fragment is missing, this cast gives null and getMapAsync throws. The
                    // empty catch keeps googleMap null, so later map calls fail quietly.
                    SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

                    map.getMapAsync(new OnMapReadyCallback()
                    {
                        @Override
                        public void onMapReady(GoogleMap map)
                        {
                            googleMap = map;
                            // normal map type
                            map.setMapType(1);
                        }
                    });
                }
                catch(Exception in)
                {
                }

                // getSupportActionBar returns null when the theme has no action bar. The inner
                // catch then skips only these three action bar lines, because the views are
                // already bound.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backroundcolor)));
                getSupportActionBar().setTitle("Search Your Number");
            }
            catch(Exception e)
            {

            }

            // Play services are needed for the map. Both layouts are hidden just below anyway, so
            // this check only adds the toast.
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext);
            if(errorCode != ConnectionResult.SUCCESS)
            {
                mapLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Sorry, 3D Maps are not Supported your Device", Toast.LENGTH_SHORT).show();
            }

            // Both result panes start hidden and are shown only after a lookup produces a result.
            mapLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);

            SpinnerAdapterFactory factory = new SpinnerAdapterFactory();

            countrySpinner.setAdapter(factory.createAdapter(countryNames, getApplicationContext()));

            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    String selectedSpin = parent.getItemAtPosition(position).toString();
                    // Only the hint and any shown error change here. Validation reads the selected
                    // id again when submit is pressed.
                    if(selectedSpin == "USA" || selectedSpin == "CANADA" || selectedSpin == "PAKISTAN")
                    {
                        phoneInput.setError(null);
                        phoneInput.setHint("First 3 or 10 digits.");
                    }
                    else
                    {
                        phoneInput.setError(null);
                        phoneInput.setHint("First 4 or 10 digits.");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                    // do nothing //
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Old results are hidden first, so a failed validation leaves nothing on
                        // screen from an earlier search.
                        mainLayout.setVisibility(View.GONE);
                        mapLayout.setVisibility(View.GONE);
                        phoneInput.setError(null);

                        phoneNumber = phoneInput.getText().toString().trim();

                        if(phoneNumber != null && phoneNumber.length() > 0)
                        {
                            // The prefix is the first 3 characters when the id is 1 or above, and
                            // the first 4 below 1, whatever the total length. For example, id 0
                            // with 98765 gives prefix 9876 and no padding, because the length is
                            // 5.
                            if(countrySpinner.getSelectedItemId() >= 1 && phoneNumber.length() > 0 && phoneNumber.length() < 3)
                            {
                                showError("Please enter atlest 3 numbers.");
                                return;
                            }
                            else if(countrySpinner.getSelectedItemId() < 1 && phoneNumber.length() > 0 && phoneNumber.length() < 4)
                            {
                                showError("Please enter atlest 4 numbers.");
                                return;
                            }
                            else if(countrySpinner.getSelectedItemId() >= 1 && phoneNumber.length() >= 3)
                            {
                                numberPrefix = phoneNumber.substring(0, 3);
                                // A non-digit first character throws here. The outer catch
                                // then shows "Phone number not found." and no search runs.
                                operatorIndex = Integer.parseInt(phoneNumber.substring(0, 1));
                            }
                            else if(countrySpinner.getSelectedItemId() < 1 && phoneNumber.length() >= 4)
                            {
                                numberPrefix = phoneNumber.substring(0, 4);
                                operatorIndex = Integer.parseInt(phoneNumber.substring(0, 1));
                            }

                            // pad a bare prefix to full length with X placeholders
                            if(phoneNumber.length() == 3)
                                phoneNumber = phoneNumber + "XXXXXXX";

                            // The 3-digit pad runs first. So a three-digit entry is already ten
                            // characters long and skips this one, while 9876 becomes 9876XXXXXX.
                            if(phoneNumber.length() == 4)
                                phoneNumber = phoneNumber + "XXXXXX";
                        }
                        else
                        {
                            showError("Please enter any number.");
                            return;
                        }
                        try
                        {
                            // An AsyncTask instance runs only once, so every submit builds a new
                            // one.
                            new LookupTask().execute();
                        }
                        catch(Exception ex)
                        {
                            Toast.makeText(getApplicationContext(), "exeption at g", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch(Exception e)
                    {
                        showError("Phone number not found.");
                    }
                }
            });

        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Reports true whenever the system returns any active network info. It does not check whether
     * that network is actually connected.
     */
    private boolean isNetworkAvailable()
    {
        NetworkInfo activeNetworkInfo = null;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        catch(Exception e)
        {
        }
        return activeNetworkInfo != null;
    }

    // location setter function
    private void showMapLocation(String geoLati, String geoLongi, String locName)
    {
        // An offline device only gets a warning toast, and the map calls still run. A parse
        // failure or a null googleMap is swallowed by the empty catch.
        try
        {
            if(!isNetworkAvailable())
            {
                Toast.makeText(this, "Please connect Internet to view the Maps ", Toast.LENGTH_SHORT).show();
            }
            Double lattitude = Double.parseDouble(geoLati);
            Double longitude = Double.parseDouble(geoLongi);

            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
            // Clears the previous marker, so the map never shows more than the latest one.
            googleMap.clear();

            googleMap.addMarker(new MarkerOptions().position(new LatLng(lattitude, longitude)).title(locName));

            // Zoom level 5 shows roughly country or state scale around the marker.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lattitude, longitude)).zoom(5).build()));
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Runs onPreExecute, doInBackground and onPostExecute in that order. Data moves through
     * activity fields, not through the task's parameters or result, so numberPrefix must be set
     * before execute is called.
     */
    private class LookupTask extends AsyncTask<String, Void, String>
    {
        protected String doInBackground(String... command)
        {
            try
            {
                CodeDatabase db = new CodeDatabase(Sparking_Search_CallActivity.this);
                // If this throws, lookupResults keeps whatever it held before: null before the
                // first successful search, or the results of the previous search.
                lookupResults = db.findByPrefix(numberPrefix);
            }
            catch(Exception e)
            {
            }

            // onPostExecute never reads this return value.
            return numberPrefix;
        }

        protected void onPostExecute(String result)
        {
            try
            {

                // progressDialog was created in onPreExecute, so it is non-null here. It is
                // dismissed before either branch decides what to show.
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                // This branch bypasses lookupResults completely. The three-character database
                // query still ran, but its rows are never shown.
                if(countrySpinner.getSelectedItemId() == 3) // for pakistan
                {
                    try
                    {
                        // This reuses numberPrefix for the first two digits. For example, 3012345
                        // gives 30, which shows Mobilink with pakistanLogos[1]; 31 to 34 map to
                        // logo indexes 5, 4, 3 and 2.
                        numberPrefix = phoneNumber.substring(0, 2);
                        if(numberPrefix.equals("31") || numberPrefix.equals("32") || numberPrefix.equals("33") || numberPrefix.equals("34") || numberPrefix.equals("35") || numberPrefix.equals("30"))
                        {
                            try
                            {
                                if(numberPrefix.equals("30"))
                                {
                                    operatorView.setText("Mobilink");
                                    operatorImage.setImageDrawable(getResources().getDrawable(pakistanLogos[1]));
                                }
                                else if(numberPrefix.equals("31"))
                                {
                                    operatorView.setText("ZONG");
                                    operatorImage.setImageDrawable(getResources().getDrawable(pakistanLogos[5]));
                                }
                                else if(numberPrefix.equals("32"))
                                {
                                    operatorView.setText("Warid");
                                    operatorImage.setImageDrawable(getResources().getDrawable(pakistanLogos[4]));
                                }
                                else if(numberPrefix.equals("33"))
                                {
                                    operatorView.setText("Ufone");
                                    operatorImage.setImageDrawable(getResources().getDrawable(pakistanLogos[3]));
                                }
                                else if(numberPrefix.equals("34"))
                                {
                                    operatorView.setText("Telenor");
                                    operatorImage.setImageDrawable(getResources().getDrawable(pakistanLogos[2]));
                                }
                                else if(numberPrefix.equals("35"))
                                {
                                    operatorView.setText("SCOM");
                                    // A 35 prefix shows the SCOM name with the invalid-number
                                    // image at index 0.
                                    operatorImage.setImageDrawable(getResources().getDrawable(pakistanLogos[0]));
                                }

                                stateView.setText("Pakistan");
                                nameView.setVisibility(View.GONE);
                                countryView.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                mapLayout.setVisibility(View.VISIBLE);
                                // karachi coorinnates
                                latitude = "24.8600";
                                longitude = "67.0100";
                                locationName = "Pakistan";
                                showMapLocation(latitude, longitude, locationName);
                            }
                            catch(Exception ex)
                            {
                            }
                        }
                        else
                        {
                            showError("Phone number not found.");
                        }
                    }
                    catch(Exception e)
                    {
                    }
                    // Returns so the database result handling below never runs for this country,
                    // whether or not the prefix matched.
                    return;
                }

                // A null lookupResults throws here, and the silent outer catch ends the method
                // with nothing shown.
                if(lookupResults.size() > 0)
                {
                    try
                    {
                        operatorImage.setVisibility(View.VISIBLE);
                        // Each entry overwrites the same views and clears the map again. When
                        // there are several matches, only the last entry's text, logo and marker
                        // stay visible.
                        for(CodeEntry info : lookupResults)
                        {
                            String message = info.getOperatorName() + info.getStateName() + info.getIconIndex();
                            stateView.setText("State: ");
                            operatorView.setText(info.getOperatorName());
                            stateView.setText(info.getStateName());

                            try
                            {
                                // Runs the contacts query on the UI thread for every entry. It
                                // also resets phoneNumber to the raw typed text.
                                lookupContactName();

                                if(contactName != null)
                                {
                                    nameView.setVisibility(View.VISIBLE);
                                    nameView.setText(contactName);
                                    countryView.setVisibility(View.GONE);
                                }
                                else
                                {
                                    contactName = null;
                                    nameView.setVisibility(View.GONE);
                                    countryView.setText(countrySpinner.getSelectedItem().toString());
                                    countryView.setVisibility(View.VISIBLE);
                                }
                            }
                            catch(Exception ex)
                            {

                            }

                            mapLayout.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.VISIBLE);
                            operatorImage.setImageDrawable(getResources().getDrawable(operatorLogos[info.getIconIndex()]));

                            Log.d("Name: ", message);
                            latitude = info.getLatitude();
                            longitude = info.getLongitude();
                            locationName = info.getStateName();
                            // Every entry moves the camera, so the final camera position follows
                            // the last entry.
                            showMapLocation(latitude, longitude, locationName);
                        }
                    }
                    catch(Exception e)
                    {
                        Toast.makeText(getApplicationContext(), "Exception at map", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    showError("Phone number not found.");
                }
            }
            catch(Exception e)
            {

            }
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is up before the database
         * work starts.
         */
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(Sparking_Search_CallActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the back key cannot dismiss it; it stays until onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }

    /**
     * Leaves the display name of the first contact matching the typed number in contactName. It
     * leaves null when there is no match or any exception occurs, such as a refused contacts
     * permission.
     */
    public void lookupContactName()
    {
        try
        {
            contactName = null;
            // Reads the input again instead of using phoneNumber. The submit handler may have
            // padded phoneNumber with X characters, which would never match a stored contact.
            phoneNumber = phoneInput.getText().toString().trim();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor c = getApplicationContext().getContentResolver().query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
            // Only the first matching row is used when several contacts share the number.
            if(c.moveToFirst())
            {
                contactName = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
            c.close();
        }
        catch(Exception ex)
        {
            contactName = null;
        }
    }

    /**
     * Shows the message as the input's error, in red. Exceptions, such as phoneInput not being
     * bound yet, are swallowed.
     */
    protected void showError(String message)
    {
        try
        {
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
            // The span covers the whole message, from 0 to its length.
            ssbuilder.setSpan(fgcspan, 0, message.length(), 0);
            phoneInput.setError(ssbuilder);
        }
        catch(Exception ex)
        {

        }
    }

    // **** START --- BANNER AD **** //

    // Create the initial banner ad.
    public void loadBannerAd()
    {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
            }
        });

        // Finds the container that createBannerAd fills once layout has given it a width.
        adContainer = findViewById(R.id.ad_view_container);

        // The ad width depends on the container, so wait until it is laid out.
        adContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                createBannerAd();
            }
        });
    }

    /**
     * Loads one interstitial and stores it in interstitialAd when it arrives. Because loading is
     * asynchronous, showInterstitialAd shows nothing if the back key is pressed before this
     * completes.
     */
    public void loadInterstitialAd(Activity instance, String unitId)
    {
        // The SDK is initialized again on every load. Its completion callback does nothing, and
        // the load below does not wait for it.
        MobileAds.initialize(instance, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                // Initialization complete.
            }
        });

        InterstitialAd.load(instance, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd ad)
            {
                // The full-screen callback clears the field after the ad is dismissed or fails to
                // show. So each loaded ad is shown at most once, and onResume fetches the next
                // one.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent()
                    {

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                // A failed load leaves the field null, so the next onResume tries again.
                interstitialAd = null;
            }
        });
    }

    // Determine the screen width to use for the ad width.
    public AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if(adWidthPixels == 0)
        {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to density-independent units. For example, a 1080 px container at
        // density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void createBannerAd()
    {
        // Builds a new AdView on each call, using the unit id held in SplashActivity.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(SplashActivity.bannerAdUnitId);

        // Removing old views first keeps exactly one AdView in the container.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        // The size is worked out after the view is added. The container width comes from layout,
        // which the post call in loadBannerAd waited for.
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    // **** END --- BANNER AD **** //

    public void showInterstitialAd(Activity instance)
    {
        // Null means no ad has loaded yet, or the last one was already used.
        if(interstitialAd != null)
        {
            interstitialAd.show(instance);
        }
    }

    @Override
    public void onDestroy()
    {
        // Destroy the AdView.
        if(AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()))
        {
            // bannerAd can still be null while the flag is true, if the activity is destroyed
            // before the posted createBannerAd runs.
            if(bannerAd != null)
            {
                bannerAd.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing and resuming follow the same flag and null checks as destroy, so they act only
        // on a banner that was actually created.
        if(AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()))
        {
            if(bannerAd != null)
            {
                bannerAd.pause();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext()))
        {
            if(bannerAd != null)
            {
                bannerAd.resume();
            }

            // Each resume asks for a new interstitial once the previous one is used up or failed.
            // This keeps one ready for the back key.
            if(interstitialAd == null)
            {
                loadInterstitialAd(Sparking_Search_CallActivity.this, SplashActivity.interstitialAdUnitId);
            }
        }
    }

}
