/*
 * Moshi reads token and token_secret from JSON into nullable strings, and toVO hands both, nulls
 * included, to NidOAuth.
 */
package com.navercorp.nid.login.data.remote.dto

import com.navercorp.nid.login.domain.vo.NidOAuth
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OAuth(
    @Json(name = "token") val token: String?,
    @Json(name = "token_secret") val tokenSecret: String?
) {
    fun toVO() = NidOAuth(token, tokenSecret)
}
