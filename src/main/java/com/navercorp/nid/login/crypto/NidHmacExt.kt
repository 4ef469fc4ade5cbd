/*
 * Computes an HMAC-SHA1 signature for login requests. Both functions build the key from the
 * percent-encoded consumer secret, an ampersand, and the percent-encoded token secret if one is
 * given. They sign the string GET&host&url, with host and url each URL-encoded. They differ only
 * in the output: the first URL-encodes the Base64 result for direct use in a query, and the second
 * returns plain Base64.
 */
package com.navercorp.nid.login.crypto

import android.util.Base64
import androidx.annotation.Keep
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.network.repository.percentEncode
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

const val OAUTH_REQUEST_URL_HOST = "https://nid.naver.com/naver.oauth"
const val HMAC_SHA_1 = "HmacSHA1"

@Keep
@Throws(UnsupportedEncodingException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
fun NidHmac.loginHmacSignature(url: String?, consumerSecret: String?, tokenSecret: String?): String? {
    // A null url or consumer secret returns null instead of a signature. A null token secret is
    // allowed and leaves the key ending in the ampersand.
    url ?: return null
    consumerSecret ?: return null

    // [0] begin : create hmac key with [consumerSecretKey]
    var compositeKey = percentEncode(consumerSecret)
    val signatureBuilder = StringBuilder(compositeKey)
    signatureBuilder.append("&")
    if (tokenSecret != null) {
        val encodedTokenSecret = percentEncode(tokenSecret)
        signatureBuilder.append(encodedTokenSecret)
    }
    compositeKey = signatureBuilder.toString()

    // [1] begin : create hmac source
    val encodeUri = URLEncoder.encode(OAUTH_REQUEST_URL_HOST, LoginDefine.ENCODE_MODE_URL)
    val encodeUrl = URLEncoder.encode(url, LoginDefine.ENCODE_MODE_URL)

    val secretKey = SecretKeySpec(compositeKey.toByteArray(), HMAC_SHA_1)
    val mac = Mac.getInstance(HMAC_SHA_1)
    mac.init(secretKey)

    // The signed host is always OAUTH_REQUEST_URL_HOST, never the host inside url, so url's own
    // host does not change which host is signed.
    val hmacSource = "GET&$encodeUri&$encodeUrl"
    val source = hmacSource.toByteArray(StandardCharsets.UTF_8)
    // Base64.NO_WRAP, so there are no line breaks. URL-encoding then makes '+', '/' and '=' safe
    // in a query.
    return URLEncoder.encode(Base64.encodeToString(mac.doFinal(source), Base64.NO_WRAP), LoginDefine.ENCODE_MODE_URL)
}

@Keep
fun NidHmac.loginHmacSignatureWithoutUrlEncoder(url: String?, consumerSecret: String?, tokenSecret: String?): String? {
    // [0] begin : create hmac key with [consumerSecretKey]
    url ?: return null
    consumerSecret ?: return null

    var compositeKey = percentEncode(consumerSecret)
    val stringBuilder = StringBuilder(compositeKey)
    stringBuilder.append("&")
    if (tokenSecret != null) {
        val encodedTokenSecret = percentEncode(tokenSecret)
        stringBuilder.append(encodedTokenSecret)
    }
    compositeKey = stringBuilder.toString()

    // [1] begin : create hmac source
    val uri = URLEncoder.encode(OAUTH_REQUEST_URL_HOST, LoginDefine.ENCODE_MODE_URL)
    val encodeUrl = URLEncoder.encode(url, LoginDefine.ENCODE_MODE_URL)

    val secret = SecretKeySpec(compositeKey.toByteArray(), HMAC_SHA_1)
    val mac = Mac.getInstance(HMAC_SHA_1)
    mac.init(secret)

    @Suppress("SpellCheckingInspection")
    val source = "GET&$uri&$encodeUrl"
    // HMAC-SHA1 gives 20 bytes, which Base64 turns into 28 characters ending in one '=' pad.
    // Unlike the variant above, that '=' and any '+' or '/' stay unescaped here.
    return Base64.encodeToString(mac.doFinal(source.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
}
