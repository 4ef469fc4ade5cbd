/*
 * Builds the Retrofit client for the login server and declares the calls made through it. create
 * sets millisecond connect and read timeouts and adds a response-cookie interceptor. It adds a
 * JSON Content-Type interceptor when NidRepository.type is JSON, and logging in developer builds,
 * then binds the interface under LoginDefine.LOGIN_URL. Most calls are GETs to a caller-supplied
 * URL with User-Agent and Cookie headers, returning the raw body for the caller to parse.
 * refreshCookie and checkConfidentId use fixed paths with query parameters instead.
 */
package com.navercorp.nid.login.network.api

import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.base.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.login.network.repository.NidRepository
import com.navercorp.nid.login.network.repository.Type
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

internal interface NidApi {
    companion object Factory {
        /**
         * The same value sets both the connect and read timeouts in milliseconds. Each call builds
         * a new OkHttp client and Retrofit instance.
         */
        fun create(timeout: Int = LoginDefine.TIMEOUT): NidApi {
            val okHttpClientBuilder = OkHttpClient().newBuilder()
                .connectTimeout(
                    timeout.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)

            okHttpClientBuilder.addInterceptor(NidResponseCookieInterceptor())

            // The repository type is read only once, here, so changing it later leaves an already
            // created instance unchanged.
            if (NidRepository.type == Type.JSON) {
                okHttpClientBuilder.addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        // header() replaces any existing Content-Type instead of adding a second
                        // one, and it applies to every call, GETs included.
                        val request =
                            chain.request()
                                .newBuilder()
                                .header("Content-Type", "application/json")
                                .build()
                        return chain.proceed(request)
                    }
                })
            }

            // Logging is added in developer builds only.
            if (LoginDefine.DEVELOPER_VERSION) {
                val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS)
                // As a network interceptor it sees the request as sent, after the application
                // interceptors above have set their headers.
                okHttpClientBuilder.addNetworkInterceptor(loggingInterceptor)
            }

            val okHttpClient = okHttpClientBuilder.build()
            // Retrofit requires a base URL that ends in a slash, and relative paths such as
            // login/api/appenv resolve beneath it.
            val retrofit = Retrofit.Builder()
                .baseUrl("${LoginDefine.LOGIN_URL}/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            return retrofit.create(NidApi::class.java)
        }
    }

    @GET
    suspend fun otnNumber(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
    ): Response<ResponseBody>

    @GET
    suspend fun login(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String,
    ): Response<ResponseBody>

    @GET
    suspend fun loginByToken(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String,
    ): Response<ResponseBody>

    @GET
    suspend fun loginBySnsToken(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String,
    ): Response<ResponseBody>

    /**
     * Cookie is nullable only here, and Retrofit omits a header whose value is null, so logout can
     * go out with no cookie.
     */
    @GET
    suspend fun logout(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String?,
    ): Response<ResponseBody>

    @GET
    suspend fun auth2nd(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String,
    ): Response<ResponseBody>

    @GET
    suspend fun registerOTP(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
    ): Response<ResponseBody>

    /**
     * level and svc have defaults. The remaining query values must be passed on every call; a null
     * key is left out.
     */
    @GET("login/api/appenv")
    suspend fun refreshCookie(
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
        @Query("level") level: String = "1",
        @Query("svc") svc: String = LoginDefine.SVC,
        @Query("last_req_timestamp") lastReqTimestamp: String,
        @Query("now_timestamp") nowTimestamp: String,
        @Query("key") key: String?,
        @Query("refresh_reason") refreshReason: String,
        @Query("device_id") deviceId: String,
    ): Response<ResponseBody>

    @GET
    suspend fun getTokenLogin(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String,
    ): Response<ResponseBody>

    @GET
    suspend fun deleteToken(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
    ): Response<ResponseBody>

    /**
     * The Gson converter parses this reply into CheckConfidentIdDto, unlike the raw-body calls.
     * All ids travel in the single idlist string.
     */
    @GET("login/ext/getSecretIDList")
    suspend fun checkConfidentId(
        @Header("User-Agent") userAgent: String,
        @Header("Cookie") cookie: String,
        @Query("idlist") idList: String,
    ): Response<CheckConfidentIdDto>
}
