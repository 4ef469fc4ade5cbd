package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The rsakey block: the server's public key (modulus and exponent in hex) and its name.
 */
@Keep
data class RSAKey(
    @SerializedName("nvalue")
    val nvalue: String?,
    @SerializedName("evalue")
    val evalue: String?,
    @SerializedName("keyname")
    val keyName: String?
)
