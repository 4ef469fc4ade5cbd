/*
 * Builds the web browser feature's data layer by hand. It creates a Retrofit API for the login
 * host on a configured OkHttp client, wraps it in a data source and returns the repository. Each
 * call builds a fresh client and repository; nothing is cached.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.browser.base.network.NidWebBrowserApi
import com.navercorp.nid.browser.data.remote.NidWebBrowserDataSource
import com.navercorp.nid.browser.data.repository.NidWebBrowserRepositoryImpl
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository
import com.navercorp.nid.login.LoginDefine
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal object NidWebBrowserFeatureModule {

    fun provideNidWebBrowserRepository(): NidWebBrowserRepository {
        // Retrofit needs a base URL ending in '/', hence the appended slash. The check below tests
        // the raw LOGIN_URL, so a blank value throws IllegalArgumentException.
        val baseUrl = "${LoginDefine.LOGIN_URL}/"
        require(LoginDefine.LOGIN_URL.isNotBlank()) { "baseUrl is must be not null." }

        val retrofit = NidRetrofit.create(
            NidWebBrowserApi::class.java,
            OkHttpClient().newBuilder()
                .connectTimeout(LoginDefine.TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(LoginDefine.TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(UserAgentInterceptor())
                .addInterceptor(LoggingInterceptor())
                .build(),
            baseUrl
        )

        val dataSource = NidWebBrowserDataSource(retrofit)
        return NidWebBrowserRepositoryImpl(dataSource)
    }
}
