/*
 * Gson model holding login_info and additional_user_info, plus oauth_v1_result and rsakey blocks
 * that stay null when absent.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetTokenLoginDto (
    @SerializedName("login_info")
    val loginInfo: LoginInfo,

    @SerializedName("additional_user_info")
    val additionalUserInfo: AdditionalUserInfo,

    @SerializedName("oauth_v1_result")
    val oauth: OAuth?,

    @SerializedName("rsakey")
    val rsaKey: RSAKey?
)
