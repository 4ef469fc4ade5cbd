/*
 * Rewrites each outgoing request so that its User-Agent header is replaced, not added to, with a
 * value built per request.
 */
package com.navercorp.nid.base.network.interceptor

import com.navercorp.nid.utils.NidUserAgent
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the library's User-Agent with every request.
 */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", NidUserAgent.create()).build())
}
