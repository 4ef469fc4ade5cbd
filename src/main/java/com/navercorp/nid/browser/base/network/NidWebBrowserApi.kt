/*
 * Declares the Retrofit call for the OAuth login result; the map becomes the query string, and the
 * leading slash resolves against the host root.
 */
package com.navercorp.nid.browser.base.network

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

internal interface NidWebBrowserApi {

    @GET("/naver.oauth")
    @Headers("Content-Type: application/json")
    suspend fun getLoginResult(
        @QueryMap parameters: Map<String, String>,
    ): Response<NidWebBrowserOAuthResponse>
}
