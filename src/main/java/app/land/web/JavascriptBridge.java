/*
 * Exposes device and app version strings to page JavaScript; only the @JavascriptInterface methods
 * are callable from the page.
 */
package app.land.web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

public class JavascriptBridge {
    Context context;

    public JavascriptBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getAndroidRelease() {
        return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public String getAndroidVersion() {
        // SDK_INT as decimal text, e.g. API level 30 gives "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @JavascriptInterface
    public String getAppVersion() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The page receives null when the package lookup fails.
        return null;
    }
}
