/*
 * Runs the app's home screen: a set of tappable layouts that each open a feature screen, some only
 * after a runtime permission is granted, plus AdMob native and interstitial ads that load only
 * when a stored preference flag is set. Tiles that share a permission record which one was tapped
 * in a boolean field and then call a request helper. If a permission is missing, the system answer
 * arrives in onRequestPermissionsResult, which reads that field to open the right screen or offers
 * to ask again. At launch the phone permissions are requested, and their grant starts a chain: a
 * write-settings dialog, then the write-settings screen, then the overlay screen in
 * onActivityResult, then a test of overlay windows. The native ad is loaded in onCreate and
 * destroyed in onDestroy, while the interstitial is reloaded in onResume whenever none is held and
 * is shown after some navigations.
 */
package lorrarix.tadka.numberlocator.desi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.deviceinfo.AppUtils;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

/**
 * Lint's new-API warnings are turned off for the whole class, so the API level of each call is
 * guarded only by the SDK_INT tests written in this code.
 */
@SuppressLint("NewApi")
public class Sparking_HomeActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Editor taken once from preferences in onCreate and reused to store the DialogContact flag.
     */
    SharedPreferences.Editor editor;

    SharedPreferences preferences;
    RelativeLayout callBlockLayout;
    RelativeLayout callSettingLayout;
    RelativeLayout contactsLayout;
    RelativeLayout deviceInfoLayout;
    RelativeLayout isdCodesLayout;
    RelativeLayout locationLayout;
    RelativeLayout searchLayout;
    RelativeLayout stdCodesLayout;
    /**
     * Copy of the DialogContact preference, reread on every contacts tap; it becomes true once the
     * notes dialog has been accepted.
     */
    boolean contactDialogShown = false;
    /**
     * Records which location-gated tile was tapped, so the result for request code 102 opens the
     * search screen when true and location details when false.
     */
    boolean searchRequested=false;
    /**
     * Same role for request code 100: true opens all contacts, false opens call block.
     */
    boolean contactRequested=false;

    //Native ad
    LinearLayout smallNativeContainer;
    /**
     * Last native ad placed in smallNativeContainer, kept so onDestroy can release it.
     */
    public NativeAd nativeAd;
    //Interstitial ad
    public InterstitialAd interstitialAd;

    /**
     * Tests whether this app can really add an overlay window by adding and then removing a
     * zero-size, transparent view that cannot take focus or touches. Returns true only when both
     * calls succeed, and false when there is no window service or when any exception is thrown, in
     * which case the exception is printed.
     */
    public static boolean checkOverlayWindow(Context context) {
        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

            if (null == wm) return false;
            int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // API 26 and up require TYPE_APPLICATION_OVERLAY for app overlays; earlier versions
            // use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            View dummyView = new View(context);
            WindowManager.LayoutParams prevLayout = new WindowManager.LayoutParams(0, 0, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            dummyView.setLayoutParams(prevLayout);
            // addView throws when this window type is not allowed for the app, which is what turns
            // the result to false; the view is removed right away so nothing stays on screen.
            wm.addView(dummyView, prevLayout);
            wm.removeView(dummyView);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true when READ_PHONE_STATE and CALL_PHONE are both already granted. Otherwise it
     * asks only for the missing ones under request code 101 and returns false, leaving the outcome
     * to onRequestPermissionsResult. The other three request helpers follow the same pattern with
     * their own codes.
     */
    private boolean requestPhonePermissions() {
        int status = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
        int status2 = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (status != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.READ_PHONE_STATE");
        }
        if (status2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.CALL_PHONE");
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        androidx.core.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 101);
        return false;
    }
    /**
     * Camera variant, request code 103; a false return means the system dialog was started, and
     * device info then opens from the result handler on grant.
     */
    private boolean requestCameraPermission() {
        int status2 = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (status2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.CAMERA");
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        androidx.core.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 103);
        return false;
    }
    /**
     * Contacts variant, request code 100, shared by the contacts and call block tiles, which
     * contactRequested tells apart.
     */
    private boolean requestContactsPermission() {
        int status2 = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (status2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.READ_CONTACTS");
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        androidx.core.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
        return false;
    }
    /**
     * Location variant, request code 102, asking for whichever of coarse and fine is missing.
     * Example: coarse already granted and fine not, so the list holds only fine.
     */
    private boolean requestLocationPermissions() {
        int st1 = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        int st2 = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (st1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (st2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        androidx.core.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 102);
        return false;
    }

    /**
     * One listener serves both buttons, so callers tell them apart by the which argument:
     * BUTTON_POSITIVE for OK, BUTTON_NEGATIVE for Cancel.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        //Create an AlertDialog to show an explicit alert to users
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener).create();

        dialog.show();
    }

    //Native ad
    public void loadNativeAd(final Activity activity, String adUnitID) {
        // Initialization is started on every call with an empty completion listener, and the ad
        // request below is built without waiting for it.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // This listener runs after onCreate has returned, so smallNativeContainer, which onCreate
        // assigns before calling this method, is already set.
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitID).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // An ad that arrives after the screen is gone is released, not shown.
                if (activity.isDestroyed()) {
                    ad.destroy();
                    return;
                }
                // Stored before the view is built so that onDestroy can release it.
                nativeAd = ad;
                // Inflated without a parent; addView below attaches it to the container.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);
                populateNativeAdView(ad, adView);

                // Replace the container content with the newly loaded ad.
                smallNativeContainer.removeAllViews();
                smallNativeContainer.addView(adView);
            }
        });

        // Video ads start with sound on.
        VideoOptions vop = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(1)
                .setVideoOptions(vop).build());
        // The AdListener overrides nothing, so a failed load leaves the container as the layout
        // defines it.
        builder.withAdListener(new AdListener() {
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Registers each child view of the ad layout with the NativeAdView, then fills each asset and
     * hides any optional asset the ad lacks. A missing body, call to action, store or advertiser
     * becomes INVISIBLE and keeps its space, while a missing icon becomes GONE and collapses. The
     * headline is set without a null check.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.spark_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.spark_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.spark_ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.spark_ad_icon));
        adView.setStoreView(adView.findViewById(R.id.spark_ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.spark_ad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((AppCompatButton)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Bind the populated view to the native ad.
        adView.setNativeAd(nativeAd);
    }

    //Interstitial ad
    public void loadInterstitialAd(Activity actv, String adUnitID) {
        // interstitialAd goes back to null on load failure and once it is dismissed or fails to
        // show. onResume loads a new ad whenever the field is null.
        MobileAds.initialize(actv, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so interstitialAd is left unchanged until one of the two
        // callbacks below runs.
        InterstitialAd.load(actv, adUnitID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // The full-screen callback is attached as soon as the ad arrives, before
                        // showInterstitialAd can show it, so both dismissal and a failure to show
                        // clear the field.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // An interstitial object can be shown only once, so the spent one
                                // is dropped.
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

    //Permission:Write_settings
    public void checkWriteSettings() {
        // Write-settings access is a special permission only from API 23, so below that this does
        // nothing. It is called from the phone-permission result once both phone permissions are
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!(Settings.System.canWrite(this))) {
                showOverlayPermissionDialog();
            }
        }
    }

    //Permission:Write_settings
    public void openWriteSettings() {
        // Opens the system screen where the user grants write-settings access to this package.
        // Nothing happens when access is already granted or the device is below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!(Settings.System.canWrite(this))) {

                String pkgName = getPackageName();
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:"
                        + pkgName));
                // Code 5678 is matched in onActivityResult.
                startActivityForResult(intent, 5678);
            }
        }
    }
    /**
     * Opens the call search screen without trying an interstitial.
     */
    protected void openSearchCall(){
        Intent intent = new Intent(getApplicationContext(), Sparking_Search_CallActivity.class);
        startActivity(intent);
    }
    private void openLocationDetails(){
        Intent intent=new Intent(this,LocationDetails.class) ;
        startActivity(intent);
        // Shown after the new screen is started; showInterstitialAd does nothing when no ad is
        // loaded, so navigation never waits on an ad.
        showInterstitialAd(this);
    }
    /**
     * Reached from the call block tile, or from the contacts permission result when
     * contactRequested is false; no interstitial is tried.
     */
    protected void openCallBlock(){
        Intent intent = new Intent(this, Sparking_Contact_BlockActivity.class);
        startActivity(intent);
    }
    protected void openAllContacts(){
        Intent intent = new Intent(getApplicationContext(), Sparking_All_ContactsActivity.class);
        startActivity(intent);
        showInterstitialAd(this);
    }

    protected void openDeviceInfo(){
        Intent intent = new Intent(getApplicationContext(),  Device_Info_Activity.class);
        startActivity(intent);
        showInterstitialAd(this);
    }

    // Returns from the write-settings and overlay permission screens
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from write settings, the settings screen is opened again while access is still
        // missing, so the user comes back to it until access is granted; after that, overlay
        // access is checked next.
        if (5678 == requestCode) {
            if (!(Settings.System.canWrite(this))) {
                openWriteSettings();
                return;
            }

            // Settings.canDrawOverlays needs API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (!Settings.canDrawOverlays(this)) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + this.getPackageName()));
                // The overlay screen uses request code 1, so its return lands in the branch below.
                startActivityForResult(myIntent, 1);
                return;
            }
        } else if (requestCode == 1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // Same loop for overlays: the screen is reopened until the permission is granted.
            if (!Settings.canDrawOverlays(this)) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(myIntent, 1);
                return;
            }
        } else {
            // Any other request code is ignored.
            return;
        }
        // Both granted paths reach this point, and the overlay test runs only on API 26 and up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Adds and removes a test overlay window now that overlay access is granted.
        Sparking_HomeActivity.checkOverlayWindow(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sparking_home_activity);

        // Load a small native ad when the stored flag is set
        smallNativeContainer = (LinearLayout) findViewById(R.id.spark_small_native);
        // The container is looked up before this check because the ad callback writes into it. The
        // flag is read through AppUtils under validStoreKey, and the native ad loads only when it
        // is true.
        boolean isValidUser = AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext());
        if (isValidUser == true) {
            loadNativeAd(Sparking_HomeActivity.this, SplashActivity.nativeAdUnitId);
        }

        try{
            // If any lookup here or the permission request throws, the rest of this block is
            // skipped and the catch lets onCreate continue.
            this.searchLayout = (RelativeLayout) findViewById(R.id.search_lay);
            this.contactsLayout = (RelativeLayout) findViewById(R.id.contacts_lay);
            this.deviceInfoLayout = (RelativeLayout) findViewById(R.id.device_info_lay);
            this.callBlockLayout = (RelativeLayout) findViewById(R.id.callblock_lay);
            this.stdCodesLayout = (RelativeLayout) findViewById(R.id.stdcodes_lay);
            this.isdCodesLayout = (RelativeLayout) findViewById(R.id.isdcodes_lay);
            this.callSettingLayout = (RelativeLayout) findViewById(R.id.callsetting_lay);
            this.locationLayout = (RelativeLayout) findViewById(R.id.location_lay);

            // The default preferences hold the DialogContact flag used by the contacts tile.
            this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
            this.editor = this.preferences.edit();

            // Phone permissions are asked at launch on API 23 and up. When both are already
            // granted no result callback arrives, so the write-settings prompt is not reached from
            // this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPhonePermissions();
            }
        } catch(Exception ex){
        }
        try
        {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // covers that case.
            getSupportActionBar().hide();
        }
        catch(Exception e)
        {
        }
        try{
            searchLayout.setOnClickListener (new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Set before the permission check, so that if the system dialog is shown, the
                    // code 102 result opens the search screen.
                    searchRequested=true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A false return means the permission dialog is up; the screen then opens
                        // from onRequestPermissionsResult instead of here.
                        if (!Sparking_HomeActivity.this.requestLocationPermissions()) return;
                    }
                    openSearchCall();
                }
            });
            locationLayout.setOnClickListener (new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // False routes the code 102 result to location details.
                    searchRequested=false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Sparking_HomeActivity.this.requestLocationPermissions()) return;
                    }
                    openLocationDetails();
                }
            });
            contactsLayout.setOnClickListener (new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Marks the contacts tile as the origin of request code 100.
                    contactRequested=true;
                    // Read fresh on each tap, so a flag saved from the notes dialog takes effect
                    // on the next tap.
                    contactDialogShown = preferences.getBoolean("DialogContact",false);
                    // Once the notes dialog has been accepted, taps go straight to the permission
                    // check.
                    if(contactDialogShown){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Sparking_HomeActivity.this.requestContactsPermission()) return;
                        }
                        openAllContacts();
                    }else if(contactDialogShown == false){
                        // First time: a notes dialog explains the feature, and only OK continues.
                        new androidx.appcompat.app.AlertDialog.Builder(Sparking_HomeActivity.this,R.style.CustomDialogTheme)
                                .setTitle("Notes")
                                .setMessage(Sparking_HomeActivity.this.getResources().getString(R.string.contact_alert))
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // The flag is saved before asking for permission, so the
                                        // notes dialog does not return even if the permission is
                                        // then denied; commit writes synchronously.
                                        Sparking_HomeActivity.this.editor.putBoolean("DialogContact", true);
                                        Sparking_HomeActivity.this.editor.commit();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // When the system dialog was started, this dialog just
                                            // closes, and on grant the code 100 result opens the
                                            // contacts screen.
                                            if (!Sparking_HomeActivity.this.requestContactsPermission()) {
                                                dialog.dismiss();
                                                return;
                                            }
                                        }
                                        Sparking_HomeActivity.this.openAllContacts();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Cancel leaves the flag unset, so the notes dialog
                                        // appears again on the next tap.
                                        Toast.makeText(Sparking_HomeActivity.this.getApplicationContext(), "Sorry ,You are not use this function!", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            });
            deviceInfoLayout.setOnClickListener (new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Camera access gates device info; after a fresh request, the code 103 result
                    // opens it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Sparking_HomeActivity.this.requestCameraPermission()) {
                        return;

                    }
                    openDeviceInfo();
                }
            });
            try{
                callBlockLayout.setOnClickListener (new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            // False routes the code 100 result to call block instead of all
                            // contacts.
                            contactRequested=false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Sparking_HomeActivity.this.requestContactsPermission()) return;
                            }
                            openCallBlock();
                        }
                        catch (Exception exception) {}
                    }
                });
            }catch (Exception h){

            }
            // The STD, ISD and settings tiles open their screens directly, with no permission
            // check or ad.
            stdCodesLayout.setOnClickListener (new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Sparking_HomeActivity.this.startActivity(new Intent(Sparking_HomeActivity.this.getApplicationContext(), Sparking_STDCodeActivity.class));
                }
            });
            isdCodesLayout.setOnClickListener (new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Sparking_HomeActivity.this.startActivity(new Intent(Sparking_HomeActivity.this.getApplicationContext(), Sparking_ISDCodeActivity.class));
                }
            });
            callSettingLayout.setOnClickListener (new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Sparking_HomeActivity.this.startActivity(new Intent(Sparking_HomeActivity.this, Sparking_SettingActivity.class));
                }
            });
        } catch(Exception ex){
        }


    }

    @Override
    protected void onDestroy() {
        // destroy native ad
        boolean isValidUser = AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext());
        // The native ad is released only when the flag is still true at destroy time and an ad has
        // arrived.
        if (isValidUser == true) {
            if (nativeAd != null) nativeAd.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Contacts result. The map starts with READ_CONTACTS as granted and is then
            // overwritten from the arrays, pairing permissions[i] with grantResults[i], so the
            // default matters only if the arrays leave it out. An empty grantResults, from an
            // interrupted request, skips everything and nothing opens.
            case 100: {
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED){
                        // contactRequested tells which tile asked.
                        if (this.contactRequested) {
                            openAllContacts();
                        }else if(!this.contactRequested){
                            openCallBlock();
                        }
                        return;
                    }
                    else {
                        // When shouldShowRequestPermissionRationale returns true, a dialog offers to ask again; otherwise the
                        // toast below points to system settings.
                        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                            showPermissionDialog("Contact Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog.
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                        Sparking_HomeActivity.this.requestContactsPermission();
                                }
                            });
                            return;
                        }
                        //permission is denied (and never ask again is  checked)
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            case 101: {
                Map<String, Integer> perms = new HashMap<>();
                // Defaults cover permissions that were already granted and so were not requested.
                // Example: with READ_PHONE_STATE already granted only CALL_PHONE was asked for;
                // the loop overwrites CALL_PHONE alone, and READ_PHONE_STATE keeps its default so
                // the both-granted test can pass.
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        // Both phone permissions granted starts the write-settings chain.
                        checkWriteSettings();
                        return;
                    }
                    else {
                        // A rationale for either permission means at least one can still be
                        // requested, so the retry dialog is offered.
                        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) || androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                            showPermissionDialog("Call Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK repeats the request, which asks only for what is still
                                    // missing.
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                        Sparking_HomeActivity.this.requestPhonePermissions();
                                }
                            });
                            return;
                        }
                        //permission is denied (and never ask again is  checked)
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            case 102 :{
                Map<String, Integer> perms = new HashMap();
                // Location result, built with the same defaults-then-overwrite map as the phone
                // case.
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // searchRequested, set by the tapped tile, picks the destination.
                        if (searchRequested) {
                            openSearchCall();
                        }
                        else if(!searchRequested){
                            openLocationDetails();
                        }
                        return;
                    }
                    else {
                        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) || androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showPermissionDialog("Location Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                        Sparking_HomeActivity.this.requestLocationPermissions();
                                }
                            });
                            return;
                        }
                        //permission is denied (and never ask again is  checked)
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            // Camera result; on grant device info opens, which also tries to show the
            // interstitial.
            case 103: {
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                        openDeviceInfo();
                        return;
                    }
                    else {
                        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showPermissionDialog("Camera Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                        Sparking_HomeActivity.this.requestCameraPermission();
                                }
                            });
                            return;
                        }
                        //permission is denied (and never ask again is  checked)
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isValidUser = AppUtils.getBooleanPref(AppUtils.validStoreKey, getApplicationContext());
        if (isValidUser == true) {
            // Both the flag and a null field are required. The field stays null while a load is
            // still running, so a resume before it finishes starts another load.
            if (interstitialAd == null) loadInterstitialAd(Sparking_HomeActivity.this, SplashActivity.interstitialAdUnitId);
        }
    }

    /**
     * Shows a dialog that back or an outside tap cannot close and that offers only Allow, which
     * opens write settings if access is still missing. Reached from checkWriteSettings.
     */
    public void showOverlayPermissionDialog() {
        final androidx.appcompat.app.AlertDialog dialog;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setMessage(R.string.draw_overlay_permission_dialog_content).setCancelable(false).
                setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!(Settings.System.canWrite(Sparking_HomeActivity.this))) {
                                openWriteSettings();
                            }
                        }
                    }
                });

        dialog = builder.create();
        dialog.setTitle(R.string.draw_overlay_permission_dialog_title);
        dialog.show();

    }

    /**
     * Shows the held interstitial over the given activity, or does nothing if none is loaded; the
     * callback set at load clears the field afterwards.
     */
    public void showInterstitialAd (Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
