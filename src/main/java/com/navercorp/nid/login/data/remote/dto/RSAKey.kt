/*
 * Moshi reads nvalue, evalue and keyname from JSON into nullable strings, and toVO builds an
 * NidRSAKey from them. Each field falls back on its own, so a response with only one null field
 * yields a key that mixes server values with a built-in one.
 */
package com.navercorp.nid.login.data.remote.dto

import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RSAKey(
    @Json(name = "nvalue") val nvalue: String?,
    @Json(name = "evalue") val evalue: String?,
    @Json(name = "keyname") val keyName: String?
) {
    // Missing parts of the response fall back to a built-in default key
    fun toVO() = NidRSAKey(
        n = nvalue ?: "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395",
        e = evalue ?: "10001",
        key = keyName ?: "100007220"
    )
}
