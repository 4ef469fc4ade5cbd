package com.navercorp.nid.login.crypto

import android.util.Base64
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.login.network.repository.percentEncode
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URLEncoder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** How the login requests are built and signed (OAuth 1.0, HMAC-SHA1). */
@RunWith(RobolectricTestRunner::class)
class RequestSigningTest {
    private fun hmacSha1(key: String, text: String): String =
        Base64.encodeToString(Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }
            .doFinal(text.toByteArray()), Base64.NO_WRAP)

    @Test
    fun requestsAreBuiltAndSignedByTheOAuthRules() {
        // RFC 3986 style: space and '*' escaped, '~' kept
        assertEquals("a%20b%2A~%2F", "a b*~/".percentEncode())

        // empty values keep what was there; the query keeps insertion order, skips nulls, encodes only locale
        val params = linkedMapOf<String, String?>("b" to "1", "a" to null)
        params.putIsNotNullOrEmpty("b", "")
        putIsNotNullOrEmpty(params, "c", null)
        params.putIsNotNullOrEmpty("locale", "en US")
        params["device"] = "x y"
        assertEquals("b=1&locale=en+US&device=x y", query(params))

        // the key is secret&tokenSecret, both percent-encoded; the base string is GET&host&query, form-encoded
        val base = "GET&https%3A%2F%2Fnid.naver.com%2Fnaver.oauth&b%3D1%26c%3Dd%2Be"
        val signature = hmacSha1("c%20s&t%2As", base)
        assertEquals(signature, NidHmac.loginHmacSignatureWithoutUrlEncoder("b=1&c=d+e", "c s", "t*s"))
        assertEquals(URLEncoder.encode(signature, "UTF-8"), NidHmac.loginHmacSignature("b=1&c=d+e", "c s", "t*s"))
        // without a token secret the key still ends in '&'
        assertEquals(hmacSha1("cs&", base), NidHmac.loginHmacSignatureWithoutUrlEncoder("b=1&c=d+e", "cs", null))
    }
}
