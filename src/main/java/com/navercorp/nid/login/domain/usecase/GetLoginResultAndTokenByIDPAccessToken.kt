/*
 * Logs in with an access token from an external identity provider by building a signed request and
 * sending it through NidLoginRepository.loginAndGetToken. When saveToPreference is true, the
 * provider name, provider user id, access token and id token are read from the Intent extras, and
 * the first three are saved to the repository. When it is false, those three are loaded back from
 * the repository and the id token stays empty, so a retry can run without the Intent. The request
 * is signed with the consumer secret alone, and the entry point passed alongside it is derived
 * from the provider type.
 */
package com.navercorp.nid.login.domain.usecase

import android.content.Intent
import android.os.Build
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random

internal class GetLoginResultAndTokenByIDPAccessToken(private val repository: NidLoginRepository) {
    private val consumerKey: String = "YOUR_CONSUMER_KEY"
    private val consumerSecret: String = "YOUR_CONSUMER_SECRET"

    enum class Type(val version: String) {
        JSON("2.7")
        ;
    }

    suspend operator fun invoke(
        id: String,
        saveToPreference: Boolean,
        requestingUpdateUserInfo: Boolean,
        data: Intent?,
        otp: String?,
        deviceId: String?,
        locale: String,
    ): NidLoginResult {
        // These vals are assigned later: each branch of the saveToPreference checks below must set
        // idp, accessToken and userId exactly once.
        val idp: NidIDPType
        val accessToken: String?
        val userId: String?
        var idToken = ""

        if (saveToPreference) {
            idp = NidIDPType.from(data?.getStringExtra("SNS_NAME"))
            repository.saveLastTryIDProvider(idp.toString())
        } else {
            idp = repository.loadLastTryIDProvider()
        }

        if (saveToPreference) {
            userId = data?.getStringExtra("SNS_ID")
            repository.saveLastTryUserId(userId)
        } else {
            userId = repository.loadLastTryUserId()
        }

        // URLEncoder.encode throws when the extra is null. runCatching turns that into a logged
        // error and a null token, and that null is still saved and later sent as an empty
        // access_token.
        if (saveToPreference) {
            val token =
                runCatching {
                    URLEncoder.encode(data?.getStringExtra("SNS_TOKEN"), "UTF-8")
                }.onFailure {
                    NidLog.e(TAG, "encoding failed, msg:${it.message}")
                }.getOrNull()
            accessToken = token
            repository.saveLastTryAccessToken(accessToken)
        } else {
            accessToken = repository.loadLastTryAccessToken()
        }

        if (saveToPreference) {
            // The id token is only read from the Intent and never saved, so on the load path it
            // stays empty.
            idToken = data?.getStringExtra("SNS_ID_TOKEN") ?: ""
        }

        NidCookieManager.getInstance().getNidCookie(true)

        // Provider types other than the three listed map to "undefined", and NidLoginEntryPoint
        // wraps the value before use.
        val entryPointValue: String =
            when (idp) {
                NidIDPType.GOOGLE -> "model_idp_google"
                NidIDPType.LINE -> "model_idp_line"
                NidIDPType.FACEBOOK -> "model_idp_facebook"
                else -> "undefined"
            }
        val entryPoint: String = NidLoginEntryPoint(entryPointValue).value()

        // Both fallbacks survive if encoding throws. On success, os is "Android" plus the release
        // with whitespace removed, so release "14" gives "Android14".
        var deviceName = "noname"
        var os = "noname"
        try {
            deviceName =
                URLEncoder.encode(
                    String.format("%s", Build.MODEL).replace(("\\s").toRegex(), ""),
                    LoginDefine.ENCODE_MODE_URL,
                )
        } catch (_: UnsupportedEncodingException) {
        }
        try {
            os =
                java.net.URLEncoder.encode(
                    String.format("Android%s", Build.VERSION.RELEASE).replace(("\\s").toRegex(), ""),
                    LoginDefine.ENCODE_MODE_URL,
                )
        } catch (_: UnsupportedEncodingException) {
        }

        // Keys are added in sorted order into an insertion-ordered map, so the signed query string
        // is sorted. change_status falls between app_id and device only when an info update is
        // requested.
        val params =
            linkedMapOf<String, String>().also {
                // A null access token is sent as an empty value rather than being left out.
                it["access_token"] = accessToken ?: ""
                it["app_id"] = ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
                if (requestingUpdateUserInfo) {
                    it["change_status"] = "need_update"
                }
                it["device"] = deviceName.replace(" ", "")
                it.putIsNotNullOrEmpty("device_id", deviceId)
                it.putIsNotNullOrEmpty("id_token", idToken)
                // The provider code is the enum name in lower case, so GOOGLE gives "google".
                it["idp_cd"] = idp.name.lowercase()
                it.putIsNotNullOrEmpty("idp_id", userId)
                it["locale"] = locale
                it["mode"] = "req_sns_xauth"
                it["network"] = NidNetworkUtil.state()
                it["nvlong"] = "on"
                it["oauth_consumer_key"] = consumerKey

                // The nonce is built the same way as in the token deletion request: 20 random
                // characters, different on each call.
                val sb = StringBuffer()
                val randomCount = 20
                val random = Random()
                val chars = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
                for (i in 0..<randomCount) {
                    sb.append(chars[random.nextInt(chars.size)])
                }
                val nonce = sb.toString()
                it["oauth_nonce"] = nonce
                it["oauth_signature_method"] = "HMAC_SHA1"
                it["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
                it["oauth_version"] = "1.0"
                it["os"] = os
                it.putIsNotNullOrEmpty("otp", otp)
                it["smart_LEVEL"] = "-1"
                it["svc"] = NaverLoginSdk.serviceCode
                it["version"] = Type.JSON.version
            }

        val baseString = params.query()
        // The token secret argument is null because this request is the one that obtains a token.
        // Only the consumer secret keys the signature.
        val signature =
            NidHmac.loginHmacSignatureWithoutUrlEncoder(
                baseString,
                consumerSecret,
                null,
            )
        // Added after the base string is built, so the signature is not part of its own input.
        params["oauth_signature"] = signature.orEmpty()

        // id and entryPoint go beside the parameter map rather than inside it, so neither is
        // covered by the signature.
        return repository.loginAndGetToken(id, entryPoint, params)
    }

    companion object {
        const val TAG: String = "GetLoginResultAndTokenByIDPAccessToken"
    }
}
