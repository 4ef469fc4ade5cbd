/*
 * Wraps OkHttp's HttpLoggingInterceptor and sends each log line to NidLog under the tag NidHttp.
 */
package com.navercorp.nid.base.network.interceptor

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs requests and replies in developer builds, nothing otherwise.
 */
class LoggingInterceptor : Interceptor {
    /**
     * The level is fixed when the interceptor is built. BODY logs headers and bodies; NONE passes
     * requests through unlogged.
     */
    private val logger = HttpLoggingInterceptor { NidLog.d("NidHttp", it) }.setLevel(
        if (LoginDefine.DEVELOPER_VERSION) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    )

    override fun intercept(chain: Interceptor.Chain): Response = logger.intercept(chain)
}
