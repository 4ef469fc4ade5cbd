/*
 * Builds one space-separated agent string from the platform release, the device model, the app's
 * package and version name, and LoginDefine.VERSION.
 */
package com.navercorp.nid.utils

import android.content.Context
import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.LoginDefine

/**
 * The User-Agent of the login requests: system, device, app and library versions.
 */
class NidUserAgent {
    companion object Factory {
        @JvmStatic
        fun create(context: Context = NidAppContext.ctx): String {
            val app = context.packageManager.getPackageInfo(context.packageName, 0)
            // Spaces are removed from the model so that it stays a single token.
            return "Android/${Build.VERSION.RELEASE} Model/${Build.MODEL.replace(" ", "")} " +
                "${context.packageName}/${app.versionName} NidLogin/${LoginDefine.VERSION}"
        }
    }
}
