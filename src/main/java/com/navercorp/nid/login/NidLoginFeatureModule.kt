/*
 * Builds the login repository by hand: a local data source plus a remote one backed by a Retrofit
 * API whose OkHttp client carries timeouts, a user-agent network interceptor, logging, and the
 * cookie request and response interceptors.
 */
package com.navercorp.nid.login

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.login.base.network.NidLoginApi
import com.navercorp.nid.login.base.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.login.base.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.login.data.local.NidLoginLocalDataSource
import com.navercorp.nid.login.data.remote.NidLoginRemoteDataSource
import com.navercorp.nid.login.data.repository.NidLoginRepositoryImpl
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal object NidLoginFeatureModule {
    fun provideNidLoginRepository(): NidLoginRepository {
        val nidLoginLocalDataSource = NidLoginLocalDataSource()
        val networkInterceptors: List<Interceptor> =
            listOf(
                NidRequestCookieInterceptor(),
                NidResponseCookieInterceptor()
            )
        // Fails fast with IllegalArgumentException, before any client is built, when the login URL
        // is blank.
        if (LoginDefine.LOGIN_URL.isBlank()) {
            throw IllegalArgumentException("baseUrl is must be not null.")
        }
        // Both timeouts read LoginDefine.TIMEOUT as milliseconds.
        val builder = OkHttpClient().newBuilder()
            .connectTimeout(LoginDefine.TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(LoginDefine.TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(
                UserAgentInterceptor()
            )
            .addInterceptor(
                LoggingInterceptor()
            )
        // Despite the list's name, the cookie interceptors go in with addInterceptor, so they are
        // application interceptors registered after LoggingInterceptor and a request reaches them
        // after it.
        for (interceptor in networkInterceptors) {
            builder.addInterceptor(interceptor)
        }
        val okHttpClient = builder.build()
        // Retrofit requires a base URL ending in a slash, hence the appended one.
        val nidLoginApi = NidRetrofit.create(
            NidLoginApi::class.java, okHttpClient, "${LoginDefine.LOGIN_URL}/"
        )
        return NidLoginRepositoryImpl(
            nidLoginLocalDataSource, NidLoginRemoteDataSource(nidLoginApi)
        )
    }
}
