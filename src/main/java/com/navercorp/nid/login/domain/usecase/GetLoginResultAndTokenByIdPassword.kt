/*
 * Builds and sends a signed login request for an ID and password, and returns the login result
 * with a token. The password is RSA-encrypted with the session key and the account's RID. Device,
 * locale, network and OAuth 1.0 fields are then collected in a LinkedHashMap in alphabetical key
 * order. The map is signed with HMAC using only the consumer secret and passed to
 * loginAndGetToken.
 */
package com.navercorp.nid.login.domain.usecase

import android.os.Build
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.Random

class GetLoginResultAndTokenByIdPassword(private val repository: NidLoginRepository) {

    private val consumerKey: String = "YOUR_OAUTH_CONSUMER_KEY"
    private val consumerSecret: String = "YOUR_OAUTH_CONSUMER_SECRET"

    suspend operator fun invoke(
        id: String,
        password: String,
        rsaKey: NidRSAKey,
        deviceId: String,
        aceClientDeviceId: String,
        otp: String?,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics?,
        isOnlyAuthCheck: Boolean,
        isStayedSigningIn: Boolean
    ): NidLoginResult {
        val idRID = NaverAccount.getRidOfNaverEmail(id)
        // Both the fullwidth and the plain won sign become a backslash before encryption, so
        // "ab￦c" is encrypted as "ab\c".
        val plainPassword: String = password.replace('￦', '\\').replace('₩', '\\')
        // The modulus string n is lowercased before it is passed on with the exponent e and the
        // session key.
        val encrypted = Encrypt().encrypt(rsaKey.sessionKey, idRID, plainPassword, rsaKey.n.lowercase(), rsaKey.e)

        if (encrypted.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
            // an encryption failure is not handled here; the request is sent anyway
        }

        val entryPoint = NidLoginEntryPoint("modal_normal").value()
        var deviceName = "noname"
        try {
            // Whitespace is stripped before URL encoding, so a model "Pixel 7" is sent as
            // "Pixel7"; if encoding throws, the value stays "noname".
            deviceName = URLEncoder.encode(String.format("%s", Build.MODEL).replace(Regex("\\s"), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        val mode = if (isOnlyAuthCheck) "check_ac_xauth" else "req_ac_xauth"
        var platform = "noname"
        try {
            // Produces "Android" plus the release with spaces removed, for example "Android14",
            // and falls back to "noname" the same way.
            platform = URLEncoder.encode(String.format("Android%s", Build.VERSION.RELEASE).replace(Regex("\\s"), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        val params: MutableMap<String, String> = LinkedHashMap()
        params["app_id"] = ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
        params.putIsNotNullOrEmpty("ca", "")
        params.putIsNotNullOrEmpty("cs", "")
        params["device"] = deviceName.replace(" ", "")
        // device_id carries the ACE client ID, while app_id above is derived from deviceId.
        params.putIsNotNullOrEmpty("device_id", aceClientDeviceId)
        params["encnm"] = rsaKey.key
        params["encpw"] = encrypted.encryptedStr
        // Korean locales such as "ko_KR" are not sent; "en_US" would be added.
        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }
        params["mode"] = mode
        params["network"] = NidNetworkUtil.state()
        if (isStayedSigningIn) {
            params["nvlong"] = "on"
        }
        params["oauth_consumer_key"] = consumerKey

        val random = Random()
        val sb = StringBuffer()
        // The nonce is 20 characters drawn from these 61 symbols, giving each request a new random
        // string.
        val chars: List<String> = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")

        for (i in 0 until 20) {
            sb.append(chars[random.nextInt(chars.size)])
        }
        params["oauth_nonce"] = sb.toString()
        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        params["oauth_version"] = "1.0"
        params["os"] = platform
        params.putIsNotNullOrEmpty("otp", otp)
        params["smart_LEVEL"] = "-1"
        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)
        params["svc"] = NaverLoginSdk.serviceCode
        params["version"] = "2.7"

        // Keys were inserted in alphabetical order and the map keeps that order; null is passed
        // where the token flow passes a token secret, so only the consumer secret is used.
        val signature = NidHmac.loginHmacSignatureWithoutUrlEncoder(params.query(), consumerSecret, null)

        // oauth_signature is added only after signing, so it is not part of the signed string; a
        // null signature is sent as an empty value.
        params["oauth_signature"] = signature.orEmpty()
        return repository.loginAndGetToken(id, entryPoint, params)
    }
}
