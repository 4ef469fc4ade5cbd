package com.navercorp.nid.login;

import android.app.Activity;
import android.content.Context;

/**
 * Hooks the host app installs into the login screens: one runs when a login screen starts, the
 * other replaces the screen's finish after a login. Each runs only while it says it is ready.
 */
public class NLoginGlobalStatus {
    public interface UIHandler {
        boolean getReadyStatus();

        void run(Activity activity);
    }

    public static UIHandler mGlobalLoginUIHandlerOnLoginSuccess;
    public static UIHandler mGlobalLoginUIHandlerOnActivityStarted;

    /** The application context the login library was initialized with. */
    public static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
