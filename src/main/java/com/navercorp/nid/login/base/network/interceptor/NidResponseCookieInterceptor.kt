/*
 * Lets the request finish, then collects the cookies from the response headers through
 * NidCookieManager and stores them under the request URL. The response is returned unchanged.
 */
package com.navercorp.nid.login.base.network.interceptor

import com.navercorp.nid.login.cookie.NidCookieManager
import okhttp3.Interceptor
import okhttp3.Response

class NidResponseCookieInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        val cookie = NidCookieManager.getInstance().getCookieFromHeader(response.headers.toMultimap())
        NidCookieManager.getInstance().setCookie(request.url.toString(), cookie)

        return response
    }
}
