/*
 * Runs application-wide start-up. It records whether the app came from the Play Store in the
 * validStoreKey preference, which screens read to decide on ads. When a network is available, it
 * reads four ad unit ids once from the root of the Firebase Realtime Database into static fields.
 * When all four are non-empty and the preference is true, it initializes the Mobile Ads SDK and
 * creates an AppManager with the open-app id.
 */
package lorrarix.tadka.numberlocator.desi;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import app.deviceinfo.AppUtils;

import com.google.firebase.database.ValueEventListener;

public class NumberLocator extends Application {
    AppManager appManager;
    /**
     * Filled asynchronously by the database callback in onCreate. They stay null until that read
     * completes, and also when there is no network at start-up.
     */
    public static String adOpenAppId, adNativeId, adInterstitialId, adBannerId;

    /**
     * Result of AppUtils.isFromPlayStore, also saved to the validStoreKey preference.
     */
    boolean adsEnabled;

    public NumberLocator() {
    }

    /**
     * On API 23 and later it asks for the active network's capabilities and reports whether
     * INTERNET is among them; with no active network the capabilities are null and the result is
     * false. Older versions need the active NetworkInfo to be both available and connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } else {
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Written first so the preference is in place for activities started later;
        // LocationDetails and the callback below read it back.
        adsEnabled = AppUtils.isFromPlayStore(this);
        AppUtils.setBooleanPref(AppUtils.validStoreKey, adsEnabled, this);
        // Without a network, Firebase is not initialized and the ad ids stay null.
        if (isNetworkAvailable()) {
            FirebaseApp.initializeApp(this);
            final FirebaseDatabase database = FirebaseDatabase.getInstance();
            // A single-value listener reads the whole tree under the root once and then detaches,
            // so later changes in the database are not picked up.
            database.getReference().addListenerForSingleValueEvent(new ValueEventListener() {


                @Override
                public void onCancelled(DatabaseError databaseError) {

                    Log.d("Error", databaseError.getMessage());
                }


                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    adBannerId = dataSnapshot.child("calleridnumapp_appbanner").getValue().toString();
                    adInterstitialId = dataSnapshot.child("calleridnumapp_appintersititial").getValue().toString();
                    adNativeId = dataSnapshot.child("calleridnumapp_appnativebanner").getValue().toString();
                    adOpenAppId = dataSnapshot.child("calleridnumapp_appopenapp").getValue().toString();

                    // All four ids must be non-empty. If any one is empty, nothing related to ads
                    // is initialized here.
                    if (!adOpenAppId.contentEquals("") && !adBannerId.contentEquals("") &&
                            !adInterstitialId.contentEquals("") && !adNativeId.contentEquals("")) {
                        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {
                            // Initialization starts with an empty completion callback; the
                            // AppManager that follows receives this application and the open-app
                            // id.
                            MobileAds.initialize(
                                    NumberLocator.this,
                                    new OnInitializationCompleteListener() {
                                        @Override
                                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                                        }
                                    });

                            // Create the AppManager
                            appManager = new AppManager(NumberLocator.this, adOpenAppId);

                        }
                    }

                }


            });

        }


    }


}
