/*
 * Stores boolean flags in one private SharedPreferences file, checks which package installed the
 * app, and tests for a usable network. getBooleanPref and setBooleanPref open the same file by
 * name, so a flag written with one is read back by the other. No instance state is kept.
 */
package app.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppUtils {

    /**
     * This key name is public and non-final, so any caller can reassign it at runtime.
     */
    public static String validStoreKey="VALID_STORE";

    public static boolean isFromPlayStore(Context context) {
        // Only these two installer package names count as the store. An unknown installer comes
        // back as null and yields false.
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    public static boolean getBooleanPref(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Caller_ID_Locator", Context.MODE_PRIVATE);
        // Unset keys read as false, so a flag never written cannot be told apart from one stored
        // as false.
        return preferences.getBoolean(key, false);
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On API 23 and later, the capabilities of the active network decide the result. Null
        // capabilities, as when no network is active, give false. NET_CAPABILITY_INTERNET means
        // the network claims internet access, not that access has been verified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities == null) {
                return false;
            }
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    public static void setBooleanPref(String key, boolean value, Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("Caller_ID_Locator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply writes to disk in the background, but the new value is visible to getBooleanPref
        // at once.
        editor.apply();
    }
}
