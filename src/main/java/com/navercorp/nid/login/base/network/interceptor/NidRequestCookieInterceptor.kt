package com.navercorp.nid.login.base.network.interceptor

import com.navercorp.nid.login.cookie.NidCookieManager
import okhttp3.Interceptor
import okhttp3.Response

class NidRequestCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val cookie = NidCookieManager.getInstance().getNidCookie(true)
        val builder = chain.request().newBuilder()
        // A Cookie the caller set is kept: the logout sends the cookie read before the store was
        // cleared.
        if (chain.request().header("Cookie") == null) builder.header("Cookie", cookie)
        return chain.proceed(builder.build())
    }
}
