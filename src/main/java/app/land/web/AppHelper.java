/*
 * Static holder for objects taken from one Activity, plus small helpers for preferences, network
 * state, version strings and toasts. init must run first, since the helpers dereference the static
 * fields it fills. It also builds the agent strings, opens the preference file and loads
 * AppVersionCache. release drops the activity-bound references.
 */
package app.land.web;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.Toast;

public class AppHelper {
    private static Activity activity;
    private static Context context;
    private static LayoutInflater layoutInflater;
    private static Resources resources;
    private static PackageManager packageManager;

    private static String userAgent;
    private static String appAgent;
    private static SharedPreferences prefs;



    /**
     * Order matters: the version strings need packageManager and context, which are set just
     * above. Later toasts and preferences use the application context, not the activity.
     */
    public static void init(Activity activity) {
        AppHelper.activity = activity;
        layoutInflater = activity.getLayoutInflater();
        context = activity.getApplicationContext();
        resources = context.getResources();
        packageManager = context.getPackageManager();
        initVersionInfo();
        initPrefs();
        AppVersionCache.getInstance().loadVersionInfo(context);
    }

    public static boolean getSavedBoolean(String key) {
        // A key that was never saved reads as false.
        return prefs.getBoolean(key, false);
    }

    public static boolean isNetworkConnected() {
        // True only when the active network is Wi-Fi or mobile; no active network, or any other
        // type, gives false.
        boolean connected = false;
        NetworkInfo networkInfo;
        if((networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()) != null) {
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                connected = true;
            } else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                connected = true;
            }
        }

        return connected;
    }

    public static String getAppAgent() {
        return appAgent;
    }

    public static String getAppVersion() {
        String versionName = "";

        // If the package lookup fails, the empty string is returned.
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return versionName;
    }


    private static void initPrefs() {
        prefs = context.getSharedPreferences("land_config", Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        // commit writes synchronously, so the value is stored by the time this returns.
        prefs.edit().putBoolean(key, value).commit();
    }

    private static void initVersionInfo() {
        String versionName = "";

        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        userAgent = String.format("nApps(android %s;%s;portalland;%s)", Build.VERSION.RELEASE, Build.MODEL, versionName);
        // The app agent string begins with a space and embeds only the version name, which stays
        // empty when the package lookup fails.
        appAgent = String.format(" nApps(portalland_android %s)", versionName);
    }

    public static void showToast(int duration, String message) {
        Toast.makeText(context, message, duration).show();
    }


    /**
     * context and prefs are kept, so preference, toast and network calls still work afterwards;
     * getAppVersion reads packageManager and needs init again.
     */
    public static void release() {
        activity = null;
        layoutInflater = null;
        resources = null;
        packageManager = null;
    }
}
