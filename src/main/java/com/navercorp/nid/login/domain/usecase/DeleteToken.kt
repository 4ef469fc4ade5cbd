/*
 * Revokes a token on the server by building an OAuth 1.0 style signed request and passing it to
 * NidLoginRepository.deleteToken. When the account has already been removed locally, it first
 * decides whether the server call is still needed, and it may return an empty NidDeleteToken
 * without any request. Otherwise it fills an insertion-ordered parameter map and turns it into a
 * query string. It signs that string with the consumer secret and the token secret, then adds the
 * signature last so the signature is not part of its own base string.
 */
package com.navercorp.nid.login.domain.usecase

import android.content.pm.PackageManager
import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.network.repository.percentEncode
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidSystemInfo
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random

internal class DeleteToken(private val repository: NidLoginRepository) {
    private val consumerKey: String = "YOUR_CONSUMER_KEY"
    private val consumerSecret: String = "YOUR_CONSUMER_SECRET"

    /**
     * Only one request format exists, and its version string is sent as the version parameter.
     */
    enum class Type(val version: String) {
        JSON("2.7")
        ;
    }

    suspend operator fun invoke(
        token: String,
        tokenSecret: String,
        deviceId: String?,
        isAlreadyRemoveAccount: Boolean = false,
    ): NidDeleteToken {
        // The early exit applies only in the already-removed case; without that flag the request
        // is always sent.
        if (isAlreadyRemoveAccount) {
            val context = NidAppContext.ctx
            val authenticator = NidAccountManager.getAuthenticatorPackageName(context)
            // Defaults to true, so if the package lookup fails or another app is the
            // authenticator, the skip checks below still run.
            var performUpdate = true

            // Search app versions below 475 always go on to the server request
            if (authenticator.equals("com.nhn.android.search", ignoreCase = true)) {
                try {
                    performUpdate = context.packageManager.getPackageInfo("com.nhn.android.search", 0).versionCode >= 475
                } catch (e: Throwable) {
                    if (e is PackageManager.NameNotFoundException) {
                        NidLog.w("NidLoginLocalDataSource", e)
                    }
                }
            }

            if (performUpdate) {
                val isSelfApp = AppUtil.getApplicationName(context).equals(authenticator)
                // Skips the server call and returns an empty result when the OS is below API 22,
                // when isBatteryOptimization reports false, or when the application name equals
                // the authenticator name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || !NidSystemInfo.isBatteryOptimization() || isSelfApp) {
                    return NidDeleteToken(null, null)
                }
            }
        }

        // This fallback stays if URL encoding throws. Whitespace is removed before encoding, so a
        // model such as "Pixel 7" becomes "Pixel7".
        var deviceName = "noname"
        try {
            deviceName =
                URLEncoder.encode(
                    String.format("%s", Build.MODEL).replace(("\\s").toRegex(), ""),
                    LoginDefine.ENCODE_MODE_URL,
                )
        } catch (_: UnsupportedEncodingException) {
        }

        // Keys are added in alphabetical order into an insertion-ordered map, so the query string
        // comes out sorted by key. New keys must keep that order, because the signature is
        // computed over this exact sequence.
        val params =
            linkedMapOf<String, String>().also {
                it["app_id"] = ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
                it["device"] = deviceName.replace(" ", "")
                it.putIsNotNullOrEmpty("device_id", deviceId)
                it["mode"] = "del_xauth"
                it["network"] = NidNetworkUtil.state()
                it["nvlong"] = "on"
                it["oauth_consumer_key"] = consumerKey

                val sb = StringBuffer()
                val randomCount = 20
                val random = Random()
                // The nonce is 20 characters drawn at random from 61 letters and digits (there is
                // no zero), so it differs from call to call.
                val chars = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
                for (i in 0..<randomCount) {
                    sb.append(chars[random.nextInt(chars.size)])
                }
                val nonce = sb.toString()
                it["oauth_nonce"] = nonce
                it["oauth_signature_method"] = "HMAC_SHA1"
                it["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
                // The token is percent-encoded before signing, so the signature covers the encoded
                // form.
                it["oauth_token"] = percentEncode(token)
                it["oauth_version"] = "1.0"
                it["smart_LEVEL"] = "-1"
                it["svc"] = NaverLoginSdk.serviceCode
                it["version"] = Type.JSON.version
            }

        val baseString = params.query()
        // Unlike the identity-provider login, this signature also mixes in the caller's token
        // secret.
        val signature =
            NidHmac.loginHmacSignatureWithoutUrlEncoder(baseString, consumerSecret, tokenSecret)
        // Added after signing so the signature does not cover itself. A null signature is sent as
        // an empty string.
        params["oauth_signature"] = signature.orEmpty()

        return repository.deleteToken(params)
    }

    companion object {
        const val TAG: String = "DeleteToken"
    }
}
