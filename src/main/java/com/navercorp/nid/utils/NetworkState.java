package com.navercorp.nid.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.navercorp.nid.legacy.util.NLoginGlobalString;
import com.navercorp.nid.login.R;

/**
 * The connectivity check before a login request, on NetworkUtil.
 */
public class NetworkState {

    public interface NetworkConnectivityCallback {
        void onNetworkSatisfied(boolean netWorkSatisfied);
    }

    public interface RetryListener extends NetworkConnectivityCallback {
    }

    /**
     * "cell", "wifi" or "other", sent as the network parameter of the login requests.
     */
    public static String getNetworkState(Context context) {
        NetworkUtil.init(context.getApplicationContext());
        return NetworkUtil.getActiveNetworkType();
    }

    /**
     * True when a network is connected. Otherwise, with showPopup, a dialog tells so and offers a
     * retry, whose result (connected or not) goes to the callback; it returns false either way.
     */
    public static boolean checkConnectivity(Context context, boolean showPopup, NetworkConnectivityCallback callback) {
        NetworkUtil.init(context.getApplicationContext());
        if (NetworkUtil.isNetworkConnected()) {
            return true;
        }
        if (showPopup) {
            new AlertDialog.Builder(context)
                    .setMessage(NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getValue(context))
                    .setPositiveButton(R.string.nid_network_retry, (dialog, which) -> {
                        if (callback != null) {
                            callback.onNetworkSatisfied(NetworkUtil.isNetworkConnected());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        return false;
    }
}
