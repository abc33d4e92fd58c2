/*
 * Shows the device's position as coordinates, a reverse-geocoded address and a map marker,
 * refreshed from fused location updates. onStart connects a Play services client. Once it is
 * connected, startLocationUpdates asks for a fix about once a minute, from onConnected or from
 * onResume; onPause and onStop undo this. Each fix reaches onLocationChanged, which stores it in
 * the location field, runs updateUi to geocode it and fill the text views, and then moves the map
 * marker and camera once the map has arrived. A banner ad is loaded, and paused, resumed and
 * destroyed with the activity, only when the validStoreKey preference is true.
 */
package lorrarix.tadka.numberlocator.desi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.deviceinfo.AppUtils;

import com.google.android.gms.ads.AdView;

/**
 * Registers itself as the fused location listener and as both connection callbacks of the client,
 * so connection events and every new fix come back to this activity.
 */
public class LocationDetails extends AppCompatActivity implements LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created in loadBannerAd only when ads are enabled, so it stays null otherwise; onPause,
     * onResume and onDestroy check for null before using it.
     */
    public AdView adView;
    public FrameLayout adContainer;
    // request code for the location settings screen
    int gpsRequestCode = 1;

    // set when the user is sent to the location settings to enable the gps.
    boolean gpsSettingsPending = true;

    //For Geocoder
    List<Address> addresses;
    Geocoder geocoder;
    /**
     * Passed as maxResults to getFromLocation, so at most one address comes back and updateUi and
     * getAddressText read only index 0.
     */
    int maxGeocoderResults = 1;

    //Views taken from the layout
    TextView latitudeView;
    TextView longitudeView;
    TextView cityView, stateView, countryView, addressLineView;
    String lastUpdateTime;

    /**
     * Latest fix from onLocationChanged; it stays null until the first one, and while it is null
     * updateUi and getAddressesFromLocation do nothing.
     */
    Location location;

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; location requests go
     * through it and need it connected.
     */
    GoogleApiClient apiClient;
    // Stores parameters for requests to the FusedLocationProviderApi.
    LocationRequest locationRequest;
    /**
     * Null until the async callback in setupMap delivers the map; onLocationChanged skips all map
     * work while it is null.
     */
    private GoogleMap googleMap;
    LatLng lastLatLng;
    private boolean pendingStartFlag = false;
    private boolean pendingStopFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_details);

        // The preference is written by the application class at start-up from its Play Store
        // check, so ads load here only when that check passed.
        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
            loadAds();
        }

        // Any failure while styling the action bar, such as getSupportActionBar() returning null
        // under a theme without one, is swallowed so the screen still opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //Set background color in action bar
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backroundcolor)));
            getSupportActionBar().setTitle("Location Details");
        } catch (Exception ex) {
        }

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider is tested. If it is off the dialog is shown, but setup below
        // continues without waiting for the user's answer.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog();
        }

        //Check Google Play Service available or not
        checkPlayServices();

        // locationRequest must exist before any update starts, since startLocationUpdates passes
        // it on from both onConnected and onResume.
        createLocationRequest();

        //Build apiClient from Google api services to get updated location
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // updateUi checks all six views for null before writing, so fixes arriving before these
        // lookups would leave the screen unchanged.
        latitudeView = (TextView) findViewById(R.id.latitude);
        longitudeView = (TextView) findViewById(R.id.longitude);
        cityView = (TextView) findViewById(R.id.fieldCity);
        stateView = (TextView) findViewById(R.id.fieldState);
        addressLineView = (TextView) findViewById(R.id.fieldAddressLine);
        countryView = (TextView) findViewById(R.id.fieldCountry);


        // Without either fine or coarse location permission the map is not set up. The client is
        // still built, and startLocationUpdates repeats the same check before asking for fixes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        setupMap();  //Initialize google map


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("LocationDetails", "onStart fired ..............");
        // Connecting is asynchronous; updates begin only once onConnected fires, not here.
        apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("LocationDetails", "onStop fired ..............");
        // onPause has already removed the updates before this runs; the log line records the
        // connection state after disconnecting.
        apiClient.disconnect();
        Log.d("LocationDetails", "isConnected ...............: " + apiClient.isConnected());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reload_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh re-runs updateUi on the last stored fix, geocoding it again; it does not ask for
        // a new location.
        if (item.getItemId() == R.id.menu_refresh) {
            updateUi();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * setCancelable(false) means back or an outside tap cannot dismiss the prompt, so the user
     * must choose Yes or No.
     */
    private void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens the system location settings, passing gpsRequestCode so a
                                // result from this screen can be told apart from others.
                                startActivityForResult(
                                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                        gpsRequestCode);

                                gpsSettingsPending = true;
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Returns true when Play services report SUCCESS. Otherwise it shows the library's error
     * dialog for that status and returns false.
     */
    private boolean checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        Log.d("LocationDetails", "onStart fired .google play .............");
        if (status != ConnectionResult.SUCCESS) {
            //For show error if google play service not available
            final int GOOGLE_PLAY_SERVICES_DIALOG = 0;
            Dialog googleApiDialog = GooglePlayServicesUtil.getErrorDialog(status, this, GOOGLE_PLAY_SERVICES_DIALOG);
            googleApiDialog.show();

            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: updates run only between resume and pause, and only when
        // apiClient.isConnected() is true. onConnected may also start them.
        if (apiClient.isConnected()) {
            startLocationUpdates();
            Log.d("LocationDetails", "Location update resumed .....................");
        }
        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
            if (adView != null) {
                adView.resume();
            }
        }
    }

    /**
     * Initializing google map fragment
     */
    private void setupMap() {
        // The guard keeps a later call from asking the fragment for a map that has already been
        // delivered.
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().
                    findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    // Stores the map for onLocationChanged. The marker added at latitude 0,
                    // longitude 0 stays until the first fix clears the map.
                    googleMap = map;
                    googleMap.setMapType(1);  // normal map type
                    // Adds a marker to the map
                    googleMap.addMarker(new MarkerOptions().
                            position(new LatLng(0, 0)).
                            title("Marker"));


                }
            });

        }
    }

    /**
     * Update Ui values
     */
    private void updateUi() {
        Log.d("LocationDetails", "UI update initiated .............");
        // Uses the stored fix: it geocodes it, then takes locality, country name and admin area
        // from the first address and the joined lines from getAddressText.
        if (null != location) {
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            // Also resets the addresses field that getAddressText reads next. After a geocoder
            // failure this is null and nothing inside the check below is written.
            addresses = getAddressesFromLocation(this.getApplicationContext());
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String sCity = address.getLocality();
                String sCountry = address.getCountryName();
                String sState = address.getAdminArea();
                String sAddress = getAddressText(this.getApplicationContext());
                // The coordinate views are written only together with the address fields, so a fix
                // that geocodes to no address leaves all six views as they were.
                if (latitudeView != null && longitudeView != null && cityView != null && countryView != null && stateView != null && addressLineView != null) {
                    latitudeView.setText(lat);
                    longitudeView.setText(lng);
                    countryView.setText(sCountry);
                    cityView.setText(sCity);
                    stateView.setText(sState);
                    addressLineView.setText(sAddress);
                }
            }
            lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Starts updates as soon as the client connects; onResume covers a return to the
        // foreground while the client is still connected.
        Log.d("LocationDetails", "onConnected - isConnected ...............: " + apiClient.isConnected());
        startLocationUpdates();
    }

    /**
     * Called from onCreate only when ads are enabled. Initialization runs with an empty completion
     * callback, and the banner itself is built later from the runnable posted to the container.
     */
    public void loadAds() {
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        // Gather the ad view container from the activity layout.
        adContainer = findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadBannerAd();
                            }
                        });
    }

    @SuppressLint("RestrictedApi")
    protected void createLocationRequest() {

        // Interval and fastest interval are both 60000 ms, so fixes are asked for about once a
        // minute and not delivered more often than that. Balanced power accuracy favors battery
        // over precision.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(60000);
        locationRequest.setFastestInterval(60000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

    }

    /**
     * Converts the container width from pixels to density-independent pixels for the adaptive
     * banner. For example, a 1080 px container at density 2.625 gives (int)(1080 / 2.625) = 411
     * dp.
     */
    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Joins the address lines of the first geocoded address
     *
     * @param context unused
     * @return String, or null when there is no address
     */
    public String getAddressText(Context context) {
        String address = null;
        if (addresses != null && addresses.size() > 0) {
            Address currentAddress = addresses.get(0);

            // The four lines are read in insertion order. getAddressLine yields null for an index
            // past the address's last line, so absent lines are skipped below.
            Map<String, String> addressMap = new LinkedHashMap<String, String>();
            addressMap.put("Address Line 0", currentAddress.getAddressLine(0));
            addressMap.put("Address Line 1", currentAddress.getAddressLine(1));
            addressMap.put("Address Line 2", currentAddress.getAddressLine(2));
            addressMap.put("Address Line 3", currentAddress.getAddressLine(3));

            address = "";

            if (addressMap.get("Address Line 0") != null) {
                address += addressMap.get("Address Line 0");
            }
            if (addressMap.get("Address Line 1") != null) {
                address += addressMap.get("Address Line 1");
            }
            if (addressMap.get("Address Line 2") != null) {
                address += addressMap.get("Address Line 2");
            }
            if (addressMap.get("Address Line 3") != null) {
                address += " [" + addressMap.get("Address Line 3") + "].";
            }
        }
        return address;
    }

    /**
     * Getting address using Geocoder
     *
     * @param context unused
     * @return addresses, or null on failure
     */
    public List<Address> getAddressesFromLocation(Context context) {
        // Returns null without geocoding when there is no fix yet.
        if (location != null) {
            try {
                // A fresh English-locale Geocoder is created on every call. Its result is stored
                // in the addresses field as well as returned.
                geocoder = new Geocoder(this.getApplicationContext(), Locale.ENGLISH);
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), maxGeocoderResults);
                Log.d("LocationDetails", "Address in Geocoder" + addresses);
                return addresses;
            } catch (IOException ex) {
                // An IOException from the geocoder is logged, and the method falls through to
                // return null.
                Log.e("LocationDetails", "Impossible to connect to Geocoder", ex);

            }
        }

        return null;
    }

    /**
     * Runs from the runnable posted in loadAds, after the container is laid out, so getAdSize can
     * read its width. removeAllViews leaves only the new banner in the container.
     */
    public void loadBannerAd() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.bannerAdUnitId);

        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Determine the ad size to request.
        AdSize adSize = getAdSize();

        // Set the ad size on the ad view.
        adView.setAdSize(adSize);


        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("LocationDetails", "Firing onLocationChanged..............................................");
        // Each fix replaces the stored location before updateUi reads it. lastUpdateTime records
        // the local arrival time in the default time format.
        this.location = location;
        lastUpdateTime = DateFormat.getTimeInstance().format(new Date());

        updateUi();
        // A fix can come before setupMap's callback hands over the map; the next fix moves it.
        if (googleMap == null) return;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        // Clearing removes the initial marker and the previous fix's marker, so only one marker
        // remains.
        googleMap.clear();  //Clear all old markers
        // Adds a marker to the map
        googleMap.addMarker(new MarkerOptions().
                position(latLng).
                title("My Current Location!"));

        // Animates to the fix at zoom 15, with a 15-degree bearing and a 20-degree tilt.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(latLng)
                .zoom(15)
                .bearing(15)
                .tilt(20)
                .build()));


    }

    /**
     * Needs apiClient connected. It is called from onConnected and from onResume, which checks
     * isConnected first. It returns silently when neither location permission is granted.
     */
    protected void startLocationUpdates() {

        // Ensure the necessary permissions are given.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The final argument is the LocationListener receiving the updates.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        Log.d("LocationDetails", "Location update started ..............:");
    }

    /**
     * Called only from onPause, and only while the client is connected.
     */
    protected void stopLocationUpdates() {
        /**
         * Removes location updates from the FusedLocationApi.
         */
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        Log.d("LocationDetails", "Location update stopped .......................");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failure is only logged; no resolution is attempted, so onConnected never fires for this
        // attempt.
        Log.d("LocationDetails", "Connection failed: " + connectionResult.toString());
    }

    @Override
    public void onDestroy() {
        // Uses the same preference gate as loadAds; adView is null if the banner was never built.
        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
            if (adView != null) {
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The connected check keeps removeLocationUpdates from running on a client that has not
        // connected yet, for example during a quick pause after start.
        if (apiClient.isConnected()) {
            stopLocationUpdates();
        }
        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
            if (adView != null) {
                adView.pause();
            }
        }
    }
}
