package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The oauth_v1_result block: the simple-login token and its secret.
 */
@Keep
data class OAuth(
    @SerializedName("token")
    val token: String?,
    @SerializedName("token_secret")
    val tokenSecret: String?
)
