/*
 * Signs the text "nonce-timestamp" with HMAC-SHA256 under a Base64-decoded key and returns the MAC
 * as single-line Base64.
 */
package com.navercorp.nid.crypto

import android.util.Base64

import androidx.annotation.Keep

import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@Keep
object NidHmac {
    const val HMAC_SHA_256 = "HmacSHA256"

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun ekycHmacSignature(key: String, nonce: String, timestamp: Long): String {
        val secretKeySpec = SecretKeySpec(Base64.decode(key, Base64.DEFAULT), HMAC_SHA_256)
        val mac = Mac.getInstance(HMAC_SHA_256)
        mac.init(secretKeySpec)
        return Base64.encodeToString(mac.doFinal("$nonce-$timestamp".toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
    }
}
