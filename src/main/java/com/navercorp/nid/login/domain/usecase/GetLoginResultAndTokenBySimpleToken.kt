/*
 * Builds and sends a signed login request that uses the token stored for an account instead of a
 * password, and returns the login result with a token. It reads the token and token secret for the
 * ID from NidAccountManager. It then collects device, locale, network and OAuth 1.0 fields in
 * alphabetical key order, signs them and calls loginAndGetToken.
 */
package com.navercorp.nid.login.domain.usecase

import android.os.Build
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.network.repository.percentEncode
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.Random

class GetLoginResultAndTokenBySimpleToken(private val repository: NidLoginRepository) {

    private val consumerKey: String = "YOUR_OAUTH_CONSUMER_KEY"
    private val consumerSecret: String = "YOUR_OAUTH_CONSUMER_SECRET"

    suspend operator fun invoke(
        id: String,
        deviceId: String,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics?
    ): NidLoginResult {
        val entryPoint = NidLoginEntryPoint("modal_simple_login").value()
        // The token and secret may be null; a null token is sent as an empty oauth_token.
        val token = NidAccountManager.getToken(id)
        val tokenSecret = NidAccountManager.getTokenSecret(id)

        var deviceName = "noname"
        try {
            // The model name has its whitespace removed and is URL-encoded; it stays "noname" if
            // encoding throws.
            deviceName = URLEncoder.encode(String.format("%s", Build.MODEL).replace(Regex("\\s"), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        var platform = "noname"
        try {
            platform = URLEncoder.encode(String.format("Android%s", Build.VERSION.RELEASE).replace(Regex("\\s"), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        val params: MutableMap<String, String> = LinkedHashMap()
        params["app_id"] = ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
        params["device"] = deviceName.replace(" ", "")
        // Unlike the password flow, device_id here is the same deviceId used to derive app_id.
        params.putIsNotNullOrEmpty("device_id", deviceId)

        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }

        // mode is fixed to req_xauth, and nvlong is always on for this flow.
        params["mode"] = "req_xauth"
        params["network"] = NidNetworkUtil.state()
        params["nvlong"] = "on"
        params["oauth_consumer_key"] = consumerKey

        val random = Random()
        val sb = StringBuffer()
        val chars: List<String> = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")

        for (i in 0 until 20) {
            sb.append(chars[random.nextInt(chars.size)])
        }
        params["oauth_nonce"] = sb.toString()
        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        // The stored token is percent-encoded before it is inserted, so the encoded form is what
        // enters the signature.
        params["oauth_token"] = token.orEmpty().percentEncode()
        params["oauth_version"] = "1.0"
        params["os"] = platform
        params["smart_LEVEL"] = "-1"
        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)
        params["svc"] = NaverLoginSdk.serviceCode
        // Type.JSON.version supplies "2.7", the same value the password flow writes directly.
        params["version"] = Type.JSON.version

        // Unlike the password flow, the account's tokenSecret is passed to the signer instead of
        // null; oauth_signature is added afterwards, so it stays outside the signed query.
        val signature = NidHmac.loginHmacSignatureWithoutUrlEncoder(params.query(), consumerSecret, tokenSecret)

        params["oauth_signature"] = signature.orEmpty()

        return repository.loginAndGetToken(id, entryPoint, params)
    }

    /**
     * Holds the protocol version sent in the version parameter.
     */
    enum class Type {
        JSON;

        val version: String = "2.7"
    }

    companion object {
        const val TAG: String = "GetLoginResultAndTokenBySimpleToken"
    }
}
