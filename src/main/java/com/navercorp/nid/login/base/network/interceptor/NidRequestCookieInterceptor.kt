package com.navercorp.nid.login.base.network.interceptor

import com.navercorp.nid.login.cookie.NidCookieManager
import okhttp3.Interceptor
import okhttp3.Response

class NidRequestCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val cookie = NidCookieManager.getInstance().getNidCookie(true)
        val builder = chain.request().newBuilder()
        // header() replaces any Cookie value already on the request, so the stored cookie wins
        // over one set by the caller.
        builder.header("Cookie", cookie)
        return chain.proceed(builder.build())
    }
}
