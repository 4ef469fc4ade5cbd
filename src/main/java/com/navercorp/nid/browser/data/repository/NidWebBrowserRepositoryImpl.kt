/*
 * Builds and signs the request that exchanges a login token for a login result, then hands it to
 * the remote data source. The request gathers device, locale, network and OS details, adds a
 * random nonce and a timestamp, and computes an HMAC signature over all other parameters. The
 * device name is computed once per instance, and everything else is recomputed on each call. The
 * raw response, which may be null, goes back to the caller for mapping.
 */
package com.navercorp.nid.browser.data.repository

import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.data.remote.NidWebBrowserDataSource
import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NetworkState
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random

internal class NidWebBrowserRepositoryImpl(private val remote: NidWebBrowserDataSource) :
    NidWebBrowserRepository {
    /**
     * Computed once when the repository is created: whitespace is stripped from the model name
     * before URL encoding, and "noname" is used if the encoding is rejected.
     */
    private val deviceName = try {
        URLEncoder.encode(
            String.format("%s", Build.MODEL).replace("\\s".toRegex(), ""),
            LoginDefine.ENCODE_MODE_URL
        )
    } catch (e: UnsupportedEncodingException) {
        "noname"
    }

    override suspend fun getLoginResult(loginToken: String): NidWebBrowserOAuthResponse? {
        val context = NidAppContext.ctx
        val uniqueClientId = DeviceUtil.getUniqueDeviceIdAceClient(context)
        val appId = ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", uniqueClientId)
        val deviceName: String = this.deviceName.replace(" ", "")
        val locale = DeviceUtil.getLocale(context)
        val network = NetworkState.getNetworkState(context)
        val nonce: String = StringBuffer().also {
            val random = Random()
            // The pool holds 61 characters (A–Z, a–z and 1–9, with no zero), and the loop draws 20
            // of them with replacement, so each call gets a fresh 20-character nonce.
            val characters = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
            for (i in 0 until 20) {
                it.append(characters[random.nextInt(characters.size)])
            }
        }.toString()
        val timestamp = DeviceUtil.getCorrectedTimeStamp(context)
        // Uses the same strip-then-encode steps as deviceName, applied to "Android" followed by
        // the OS release, with the same fallback.
        val osName = try {
            URLEncoder.encode(
                String.format("Android%s", android.os.Build.VERSION.RELEASE)
                    .replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL
            )
        } catch (e: UnsupportedEncodingException) {
            "noname"
        }

        // Parameters are inserted in alphabetical key order, and the signature below is built from
        // a LinkedHashMap copy, which keeps that insertion order.
        val params = mutableMapOf<String, String>().apply {
            put("access_token", loginToken)
            put("app_id", appId)
            put("device", deviceName)
            put("device_id", uniqueClientId)
            put("locale", locale)
            put("mode", "req_join_xauth")
            put("network", network)
            put("nvlong", "on")
            put("oauth_consumer_key", "YOUR_CONSUMER_KEY")
            put("oauth_nonce", nonce)
            put("oauth_signature_method", "HMAC_SHA1")
            put("oauth_timestamp", timestamp)
            put("oauth_version", "1.0")
            put("os", osName)
            put("smart_LEVEL", "-1")
            put("statistics", "post_join")
            put("svc", LoginDefine.SVC)
            put("version", "2.7")

            // Added last, so the signed copy holds every other parameter but not the signature
            // itself; the !! throws NullPointerException if signing returns null.
            put(
                "oauth_signature",
                NidHmac.loginHmacSignatureWithoutUrlEncoder(
                    LinkedHashMap<String, String?>(this).query(),
                    "YOUR_CONSUMER_SECRET",
                    null
                )!!
            )
        }

        return remote.getLoginResult(params)
    }
}
