package com.navercorp.nid.login.cookie

import android.webkit.CookieManager
import java.net.CookieHandler
import java.net.URI

/**
 * A java.net cookie handler on the WebView's cookie store, so connections made through java.net
 * send and keep the same cookies as the web views and the login requests.
 */
object CustomCookieManager : CookieHandler() {
    fun setDefaultCookieManager() = setDefault(this)

    override fun get(uri: URI, requestHeaders: Map<String, List<String>>): Map<String, List<String>> {
        val cookie = CookieManager.getInstance().getCookie(uri.toString())
        return if (cookie.isNullOrEmpty()) emptyMap() else mapOf("Cookie" to listOf(cookie))
    }

    override fun put(uri: URI, responseHeaders: Map<String, List<String>>) =
        NidCookieManager.getInstance().setCookie(uri.toString(), NidCookieManager.getInstance().getCookieFromHeader(responseHeaders))
}
