/*
 * Launch screen that decides whether ads may run, fetches ad unit ids, prepares a database on
 * first run and then moves on to Sparking_StartActivity. onCreate parses the Android version,
 * increments a launch counter and stores the store-install flag under AppUtils.validStoreKey. When
 * online, it reads four ad unit ids from the root of the Firebase Realtime Database into static
 * fields that other screens use. If all four ids are present, it may load an app-open ad and then
 * runs checkOldData, which either goes straight to the delayed ad-then-start step or first runs
 * LoadDataTask to build the database. Offline, only a toast is shown.
 */
package lorrarix.tadka.numberlocator.desi;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.Date;

import app.deviceinfo.AppUtils;
import app.deviceinfo.CodeDatabase;

import com.google.android.gms.ads.AdRequest;

public class SplashActivity extends Activity implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static values filled by this activity and read by other screens; the ad ids stay null until
     * the Firebase read delivers them.
     */
    public static String appPackageName;
    public static double androidVersion;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    boolean adsEnabled;
    public static String appOpenAdUnitId;
    public static String bannerAdUnitId;
    public static String interstitialAdUnitId;
    public static String nativeAdUnitId;
    /**
     * Set together with appOpenLoadTime when an ad loads; both feed isAppOpenAdValid.
     */
    public AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback appOpenCallback;
    public long appOpenLoadTime = 0;
    /**
     * Set only by a successful load; showAppOpenThenStart checks this flag rather than
     * isAppOpenAdValid.
     */
    boolean appOpenLoaded;
    /**
     * Copy of isOlddata2 from myPrefs, read in checkOldData before LoadDataTask uses it.
     */
    private boolean isOldData;

    /**
     * Launch count read from the default preferences before it is incremented, so the first launch
     * sees 0.
     */
    static int savedPosition;
    static { System.loadLibrary( "native-lib" ); }
    public static native  String stringSparkingJNIPolicy();

    SharedPreferences defaultPrefs;
    CodeDatabase codeDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        try{
            // Takes at most the first three characters as major.minor; for example "11.0.1" gives
            // 11.0, "14" gives 14.0 and "9" gives 9.0.
            String release = Build.VERSION.RELEASE.replace("v","").replace("V","");
            String releaseVersion = release.substring(0, Math.min(3, release.length()));
            androidVersion = Double.parseDouble(releaseVersion);
        }catch(Exception e){}

        setContentView(R.layout.sparking_splash);

        try {
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
            savedPosition = defaultPrefs.getInt("pos", 0);
            SharedPreferences.Editor ed = defaultPrefs.edit();
            ed.putInt("pos", savedPosition + 1);
            ed.commit();

        }catch (Exception e){}

        // Whether ads are allowed is worked out again on every launch and saved, so other
        // activities read it from preferences.
        adsEnabled = AppUtils.isFromPlayStore(SplashActivity.this);

        AppUtils.setBooleanPref(AppUtils.validStoreKey, adsEnabled, SplashActivity.this);

        boolean isOnline = AppUtils.isNetworkAvailable(this);

        if (isOnline) {
            FirebaseApp.initializeApp(this);

            FirebaseDatabase database = FirebaseDatabase.getInstance();

            database.getReference().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Reads four child values of the root snapshot as strings; they become the
                    // unit ids for banner, interstitial, native and app-open ads.
                    SplashActivity.bannerAdUnitId = dataSnapshot.child("calleridnumapp_appbanner").getValue().toString();

                    interstitialAdUnitId = dataSnapshot.child("calleridnumapp_appintersititial").getValue().toString();

                    nativeAdUnitId = dataSnapshot.child("calleridnumapp_appnativebanner").getValue().toString();

                    appOpenAdUnitId = dataSnapshot.child("calleridnumapp_appopenapp").getValue().toString();

                    // Ads are set up and checkOldData is called only when all four ids are
                    // non-empty.
                    if(appOpenAdUnitId.contentEquals("") || bannerAdUnitId.contentEquals("")
                            || interstitialAdUnitId.contentEquals("") || nativeAdUnitId.contentEquals("")){
                    }
                    else{
                        if (AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext())) {

                            MobileAds.initialize(SplashActivity.this, new OnInitializationCompleteListener() {
                                public void onInitializationComplete(InitializationStatus initializationStatus) { }
                            });
                            // The ad loads asynchronously while checkOldData goes on at once; the
                            // 10-second wait in showAppOpenThenStart gives the ad time to arrive.
                            loadAppOpenAd();
                        }
                        checkOldData();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("Error",databaseError.getMessage());
                    // Without the ad unit ids no ad is loaded here, but the app still goes on.
                    checkOldData();
                }
            });


        }else{
            Toast.makeText(getApplicationContext(),
                    "Internet Connection Required!", Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * True when less than numHours has passed since the last app-open ad load; with 4 the limit is
     * 4 × 3,600,000 = 14,400,000 ms, so an ad loaded 3 hours ago still counts and one loaded 5
     * hours ago does not.
     */
    private boolean isWithinHours(long numHours) {
        long dateDifference = (new Date()).getTime() - appOpenLoadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
    public void loadAppOpenAd() {
        // Skips loading while a cached ad is less than 4 hours old.
        if (isAppOpenAdValid()) {
            return;
        }
        appOpenCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            public void onAdLoaded(AppOpenAd ad) {
                appOpenLoaded = true;
                appOpenAd = ad;
                appOpenLoadTime = (new Date()).getTime();
            }

            // A failed load leaves appOpenLoaded false, so the start screen opens without an ad.
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AppOpenAd.load(SplashActivity.this, appOpenAdUnitId, this.buildAdRequest(), 1, appOpenCallback);
    }
    public boolean isAppOpenAdValid() {
        return appOpenAd != null && isWithinHours(4);
    }

    private  AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }




    /**
     * Waits 10 seconds, then shows the app-open ad if one loaded, otherwise starts
     * Sparking_StartActivity directly. With an ad, the next screen starts when the ad is dismissed
     * or fails to show.
     */
    protected void showAppOpenThenStart() {
        // Fixed wait of 10,000 ms, counted from this call and not from when the ad loaded.
        long delayMillis = 10000;
       new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appOpenLoaded) {
                    FullScreenContentCallback fullScreenContentCallback =
                            new FullScreenContentCallback() {
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    onAdDismissedFullScreenContent();
                                }

                                public void onAdDismissedFullScreenContent() {
                                    Intent intt = new Intent(SplashActivity.this, Sparking_StartActivity.class);
                                    startActivity(intt);
                                    finish();
                                }
                                public void onAdShowedFullScreenContent() {
                                }
                            };
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    appOpenAd.show(SplashActivity.this);
                }
                else{
                    Intent i = new Intent(SplashActivity.this,
                            Sparking_StartActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, delayMillis);
    }


    /**
     * All Application.ActivityLifecycleCallbacks methods here are empty, and this class never
     * registers itself to receive them.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private class LoadDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // A spinner that cannot be cancelled stays on screen while the database is prepared in
            // the background.
            progressDialog =
                    new ProgressDialog(SplashActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Path of the truecalldatabase file in the app's database directory.
                File dbExist = getApplicationContext().getDatabasePath("truecalldatabase");

                // An existing file is kept only when isOlddata2 was already set; otherwise it is
                // deleted and recreated. The flag is set, so later launches skip this task, unless
                // creating the database fails, which clears it again.
                if(dbExist.exists()){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isOlddata2",true);
                    editor.commit();
                    if(isOldData == true) {
                    }else{
                        dbExist.delete();
                        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
                        databaseHelper.createDataBase();
                    }

                }else{
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isOlddata2",true);
                    editor.commit();
                    DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
                    databaseHelper.createDataBase();
                }

            } catch (Exception ioException) {
                prefs.edit().putBoolean("isOlddata2", false).commit();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String tResult) {
            // The dialog is dismissed first, then the delayed ad-and-start step begins.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try{
                showAppOpenThenStart();
            }catch (Exception e){}
        }
    }
    /**
     * Loads myPrefs into the prefs field that LoadDataTask later edits, so this must run before
     * the task starts. With isOlddata2 true the database step is skipped and showAppOpenThenStart
     * runs at once. Otherwise the package name is stored, a CodeDatabase is created and
     * LoadDataTask runs, and the task calls showAppOpenThenStart when it finishes.
     */
    private void checkOldData() {
        try {
            prefs = getBaseContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
            isOldData = prefs.getBoolean("isOlddata2", false);

            PackageManager manager = getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(
                        getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            if (isOldData == true) {

                showAppOpenThenStart();
            } else {

                try {
                    appPackageName = info.packageName;
                    codeDatabase = new CodeDatabase(this);

                    new LoadDataTask().execute();
                } catch (Exception exception) {
                    exception.toString();
                }
            }
        }catch (Exception e){
            e.toString();
        }

    }
}
