/*
 * Answers whether the device has a connection of a given kind, using a context stored by init.
 * Each NetworkType pairs a label with a legacy ConnectivityManager type and a NetworkCapabilities
 * transport. On API 23 and later, queries look only at the active network's transports. Older
 * releases scan every network's NetworkInfo for a connected one of the matching type.
 */
package com.navercorp.nid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtil {
    /**
     * Set only by init. Until init runs, every query throws NullPointerException when it calls
     * getSystemService on it.
     */
    private static Context appContext;

    /**
     * A -1 in either number means the kind has no counterpart in that API. WIFI_AWARE and LOWPAN,
     * for example, have no legacy type.
     */
    public enum NetworkType {
        BLUETOOTH("Bluetooth", ConnectivityManager.TYPE_BLUETOOTH, NetworkCapabilities.TRANSPORT_BLUETOOTH),
        DUMMY("Dummy", ConnectivityManager.TYPE_DUMMY, -1),
        ETHERNET("Ethernet", ConnectivityManager.TYPE_ETHERNET, NetworkCapabilities.TRANSPORT_ETHERNET),
        CELLULAR("Mobile", ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR),
        DIAL_UP("Dial-Up Hotspot", ConnectivityManager.TYPE_MOBILE_DUN, -1),
        HIPRI("High Priority Network", ConnectivityManager.TYPE_MOBILE_HIPRI, -1),
        MMS("Multimedia Message Service", ConnectivityManager.TYPE_MOBILE_MMS, -1),
        SUPL("Secure User Plane Location", ConnectivityManager.TYPE_MOBILE_SUPL, -1),
        VPN("Virtual Private Network", ConnectivityManager.TYPE_VPN, NetworkCapabilities.TRANSPORT_VPN),
        WIFI("Wi-Fi", ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI),
        WIMAX("WIMAX", ConnectivityManager.TYPE_WIMAX, -1),
        WIFI_AWARE("Neighbor Awareness Network", -1, NetworkCapabilities.TRANSPORT_WIFI_AWARE),
        LOWPAN("Low-Power Personal Area", -1, NetworkCapabilities.TRANSPORT_LOWPAN);

        int connectivityType;
        String description;
        int networkCapability;

        NetworkType(String description, int connectivityType, int networkCapability) {
            this.description = description;
            this.connectivityType = connectivityType;
            this.networkCapability = networkCapability;
        }

        public int getConnectivityType() {
            return this.connectivityType;
        }

        public String getDescription() {
            return this.description;
        }

        public int getNetworkCapability() {
            return this.networkCapability;
        }
    }

    /**
     * Scans every network, not just the default one, so a connected network of the type counts
     * even when it is not the active route.
     */
    private static boolean isNetworkConnectedLegacy(NetworkType networkType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkType.getConnectivityType() == networkInfo.getType() && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasActiveTransport(NetworkType networkType) {
        // WIMAX always reads as not connected on this path, before any capability lookup is made.
        if (networkType == NetworkType.WIMAX) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the default active network is examined. With no active network, the capabilities
        // come back null and the result is false.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) {
            return false;
        }
        return networkCapabilities.hasTransport(networkType.getNetworkCapability());
    }

    public static String getActiveNetworkType() {
        // Cellular is checked first. With both cellular and Wi-Fi up the answer is "cell", with
        // only Wi-Fi or WIMAX it is "wifi", and anything else, including no connection, is
        // "other".
        return isNetworkConnected(NetworkType.CELLULAR) ? "cell" : (isNetworkConnected(NetworkType.WIFI) || isNetworkConnected(NetworkType.WIMAX)) ? "wifi" : "other";
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static boolean isCellularNetworkConnected() {
        return isNetworkConnected(NetworkType.CELLULAR);
    }

    public static boolean isNetworkConnected() {
        // API 23 is where getActiveNetwork became available, so older releases fall back to the
        // NetworkInfo scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasActiveTransport(NetworkType.CELLULAR) || hasActiveTransport(NetworkType.WIFI);
        }
        // The legacy path also counts WIMAX, while the newer path checks only cellular and Wi-Fi.
        return isNetworkConnectedLegacy(NetworkType.CELLULAR) || isNetworkConnectedLegacy(NetworkType.WIFI) || isNetworkConnectedLegacy(NetworkType.WIMAX);
    }

    public static boolean isWifiNetworkConnected() {
        // On API 23 and later the WIMAX half is always false, so only Wi-Fi decides the result
        // there.
        return isNetworkConnected(NetworkType.WIFI) || isNetworkConnected(NetworkType.WIMAX);
    }

    public static boolean isNetworkConnected(NetworkType networkType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasActiveTransport(networkType);
        }
        return isNetworkConnectedLegacy(networkType);
    }
}
