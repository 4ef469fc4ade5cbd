/*
 * Calls the login-result endpoint and stores the response's cookies in the shared cookie manager
 * under the URL of the request that produced the response. It then returns the parsed body, or
 * null when the call is unsuccessful.
 */
package com.navercorp.nid.browser.data.remote

import com.navercorp.nid.browser.base.network.NidWebBrowserApi
import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.login.cookie.NidCookieManager

internal class NidWebBrowserDataSource(
    private val api: NidWebBrowserApi
) {

    suspend fun getLoginResult(
        parameters: Map<String, String>
    ): NidWebBrowserOAuthResponse? {
        val response = api.getLoginResult(parameters)
        val url = response.raw().request.url.toString()
        val cookie = NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
        // This runs before the status check, so cookies are saved even when the call fails.
        NidCookieManager.getInstance().setCookie(url, cookie)
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }
}
