/*
 * Lazily created singleton holding the app's version code and name. AppHelper.init calls
 * loadVersionInfo, which overwrites the defaults (code 0, empty name, null tag) in the shared
 * VersionInfo object.
 */
package app.land.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionCache {
    private static AppVersionCache instance = null;
    private static Object lock = new Object();

    private boolean initialized = false;
    private AppVersionCache.VersionInfo versionInfo = new AppVersionCache.VersionInfo(0, "", null);
    private AppVersionCache.VersionInfo fallbackInfo = new AppVersionCache.VersionInfo(0, "", null);

    private AppVersionCache() {
    }

    /**
     * The unlocked null test skips locking once the instance exists. The second test inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static AppVersionCache getInstance() {
        if(instance == null) {
            synchronized(lock) {
                if(instance == null) {
                    instance = new AppVersionCache();
                }
            }
        }
        return instance;
    }

    public void loadVersionInfo(Context context) {
        PackageManager packageManager;
        // Either early return leaves the earlier values in place, which are the defaults on a
        // first call.
        if ((packageManager = context.getPackageManager()) == null) {
            return;
        }
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        versionInfo.versionCode = packageInfo.versionCode;
        versionInfo.versionName = packageInfo.versionName;
    }

    /**
     * Non-static inner class, so each VersionInfo keeps a reference to the cache that created it.
     */
    public class VersionInfo {
        public int versionCode;
        public String versionName;
        public String tag;

        public VersionInfo(int versionCode, String versionName, String tag) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.tag = tag;
        }
    }
}
