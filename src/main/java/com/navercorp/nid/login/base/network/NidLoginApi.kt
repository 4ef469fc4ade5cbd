/*
 * Declares the Retrofit endpoints for confidential-id lookup, login, login with token, token
 * deletion and logout. Each is a suspend GET that returns the raw Response, so callers check
 * status and body themselves; most parameters arrive as a prebuilt query map.
 */
package com.navercorp.nid.login.base.network

import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface NidLoginApi {
    /**
     * The Cookie is passed in explicitly. NidRequestCookieInterceptor adds the stored cookie only
     * when no Cookie header is already set.
     */
    @GET("/login/ext/getSecretIDList")
    suspend fun checkConfidentId(
        @Header("Cookie") cookie: String,
        @Query("idlist")
        idList: String
    ): Response<ConfidentIdList>

    @GET("/nidlogin.login")
    @Headers("Content-Type: application/json")
    suspend fun getLoginResult(
        @QueryMap parameters: Map<String, String>
    ): Response<LoginResult>

    @GET("/naver.oauth")
    @Headers("Content-Type: application/json")
    suspend fun getLoginResultAndToken(
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String,
        @QueryMap parameters: Map<String, String>
    ): Response<LoginResult>

    /**
     * This uses the same path as getLoginResultAndToken. Only the query map and the absent
     * entry-point header tell the two calls apart.
     */
    @GET("/naver.oauth")
    @Headers("Content-Type: application/json")
    suspend fun deleteToken(
        @QueryMap parameters: Map<String, String>
    ): Response<DeleteToken>

    @GET("/nidlogin.logout")
    @Headers("Content-Type: application/json")
    suspend fun getLogoutResult(
        @Header("Cookie") cookie: String,
        @QueryMap parameters: Map<String, String>
    ): Response<LogoutResult>
}
