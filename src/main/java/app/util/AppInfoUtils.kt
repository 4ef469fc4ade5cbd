/*
 * Works out which process the app is running in, whether that is the app's main process, and a
 * hashed form of the device's Android ID. getCurrentProcessName tries three lookups in order:
 * Application.getProcessName, reflection on ActivityThread, then ActivityManager. It keeps the
 * first non-empty answer in a shared cache for later calls. isMainProcess compares that name with
 * the main process name, which comes from applicationInfo or, failing that, from manifest
 * meta-data.
 */
package app.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import logging.LogUtils

object AppInfoUtils {

    /**
     * Holds the last lookup result. It is written by every lookup attempt, null ones included, and
     * is only served once it is non-empty.
     */
    private var cachedProcessName: String? = null

    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Returns the cached name if set; otherwise each lookup in turn overwrites the cache until one
     * yields a non-empty name. Any throwable is logged. The result is never empty.
     */
    fun getCurrentProcessName(context: Context?): String {
        try {
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName!!
            }

            // Application.getProcessName exists only from API 28 (P), so on older devices this
            // step yields null and the reflection step runs.
            if ((getProcessNameFromApplication()
                    .also { cachedProcessName = it })
                    .isNullOrEmpty().not()
            ) {
                return cachedProcessName!!
            }

            if ((getProcessNameFromActivityThread().also { cachedProcessName = it })
                    .isNullOrEmpty().not()
            ) {
                return cachedProcessName!!
            }

            if ((getProcessNameFromActivityManager(context).also { cachedProcessName = it })
                    .isNullOrEmpty().not()
            ) {
                return cachedProcessName!!
            }
        } catch (t: Throwable) {
            LogUtils.log(LoggerFactory.getLogger(), "AppInfoUtils, getCurrentProcessName error", t)
        }

        // This fallback is not stored in the cache, so the next call runs all three lookups again.
        return "unknown process"
    }

    @Suppress("DEPRECATION")
    fun getProcessNameFromActivityManager(context: Context?): String? {
        if (context == null) {
            return null
        }
        try {
            val pid = Process.myPid()
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list is treated as empty. The first entry whose pid equals this
            // process's pid gives the name.
            for (info in activityManager.runningAppProcesses ?: listOf()) {
                if (info.pid == pid) {
                    return info.processName
                }
            }
        } catch (t: Throwable) {
            LogUtils.log(LoggerFactory.getLogger(), "AppInfoUtils, getCurrentProcessNameByActivityManager error", t)
        }

        return null
    }

    fun getProcessNameFromActivityThread(): String? {
        try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val method = activityThread.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            // currentProcessName is static, hence the null receiver. A null return fails the
            // non-null Any assignment and is caught below, so the method returns null.
            val processName: Any = method.invoke(null)
            if (processName is String) {
                return processName
            }
        } catch (t: Throwable) {
            LogUtils.log(LoggerFactory.getLogger(), "AppInfoUtils, getCurrentProcessNameByActivityThread error", t)
        }
        return null
    }

    fun getProcessNameFromApplication(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        return null
    }

    /**
     * Returns an empty string when the Android ID is null or empty, so HashUtils.hash never
     * receives an empty value.
     */
    fun getHashedAndroidId(context: Context): String {
        val androidid = getAndroidId(context)
        return if (TextUtils.isEmpty(androidid)) {
            ""
        } else HashUtils.hash(androidid!!)
    }

    fun getMainProcessName(context: Context?): String {
        if (context == null) {
            return ""
        }
        try {
            // If applicationInfo.processName is empty, the name is read from a fixed meta-data key
            // in the manifest. Any exception gives "".
            val mainProcessName = context.applicationContext.applicationInfo.processName
            return if (TextUtils.isEmpty(mainProcessName)) {
                getMainProcessNameFromMeta(context)
            } else mainProcessName
        } catch (e: Exception) {
            LogUtils.log(LoggerFactory.getLogger(), "AppInfoUtils, getMainProcessName error", e)
        }
        return ""
    }

    fun getMainProcessNameFromMeta(context: Context?): String {
        if (context == null) {
            return ""
        }
        try {
            val packageName = context.applicationContext.packageName
            val applicationInfo = context.applicationContext.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            return applicationInfo.metaData?.getString("com.naver.nelo.sdk.android.MainProcessName") ?: ""
        } catch (e: Exception) {
            LogUtils.log(LoggerFactory.getLogger(), "AppInfoUtils, getMainProcessNameFromMeta error", e)
        }
        return ""
    }

    /**
     * If no main process name can be found, every process counts as main. Otherwise the names must
     * match exactly, so "com.example" versus "com.example:push" gives false.
     */
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val mainProcessName = getMainProcessName(context)
        if (TextUtils.isEmpty(mainProcessName)) {
            return true
        }
        val currentProcessName = getCurrentProcessName(context.applicationContext)
        return (TextUtils.isEmpty(currentProcessName) || mainProcessName == currentProcessName)
    }
}
