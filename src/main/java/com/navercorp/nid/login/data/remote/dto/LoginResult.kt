package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [LoginResult]
 * [com.navercorp.nid.login.data.remote.NidLoginRemoteDataSource.getLoginResult]
 * [com.navercorp.nid.login.data.remote.NidLoginRemoteDataSource.getLoginResultAndToken]
 */
@JsonClass(generateAdapter = true)
internal data class LoginResult(

    @Json(name = "login_info")
    val loginInfo: LoginInfo,

    @Json(name = "additional_user_info")
    val userInfo: UserInfo,

    @Json(name = "oauth_v1_result")
    val oAuth: OAuth?,

    @Json(name = "rsakey")
    val rsaKey: RSAKey?
)
