/*
 * Creates Retrofit service proxies that all share one Moshi instance, which reads Kotlin classes
 * by reflection; each caller picks its own OkHttp client and base URL.
 */
package com.navercorp.nid.base.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Retrofit services of the library; replies are read by Moshi.
 */
object NidRetrofit {
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * A base URL that has a path must end in "/", or Retrofit.Builder throws.
     */
    fun <T> create(service: Class<T>, client: OkHttpClient, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(service)
}
