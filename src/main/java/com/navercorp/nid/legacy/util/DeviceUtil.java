package com.navercorp.nid.legacy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.navercorp.nid.login.LoginDefine;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Device facts the login requests carry.
 */
public class DeviceUtil {
    private static final String PREF_NAME = "NidDeviceUtil";
    private static final String KEY_CLIENT_ID = "CLIENT_DEVICE_ID";

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * The UI locale, e.g. "ko_KR" or "en_US".
     */
    public static String getLocale(Context context) {
        return locale(context).toString();
    }

    public static boolean isKorean(Context context) {
        return "ko".equals(locale(context).getLanguage());
    }

    /**
     * The system's id of this device for this app (Settings.Secure.ANDROID_ID).
     */
    public static String getUniqueDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random id made on first use and kept with the app's data, sent as device_id.
     */
    public static synchronized String getUniqueDeviceIdAceClient(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = pref.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    /**
     * The login server's clock in epoch seconds: the device's clock plus the gap seen in the last
     * login reply.
     */
    public static String getCorrectedTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000 + NidLoginPreferenceManager.INSTANCE.getTimeGap());
    }

    public static String getCorrectedTimeStamp(Context context) {
        return getCorrectedTimeStamp();
    }

    /**
     * Whether the portal's app (LoginDefine.PORTAL_APP_PACKAGE) is installed and can be opened.
     */
    public static boolean isPossibleNaverApp(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(LoginDefine.PORTAL_APP_PACKAGE) != null;
    }
}
