package com.navercorp.nid.webkit

import android.content.Context
import android.webkit.CookieManager

object NidWebkitUtil {
    /**
     * Whether a WebView package is installed: without one the platform's CookieManager, which
     * keeps the login cookies, cannot start.
     */
    @Suppress("UNUSED_PARAMETER")
    fun hasWebViewPackage(context: Context): Boolean = try {
        CookieManager.getInstance()
        true
    } catch (e: Exception) {
        false
    }
}
