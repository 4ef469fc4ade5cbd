/*
 * Sends an ID and password login that returns only a login result, with no token and no OAuth
 * signature. The password is RSA-encrypted as in the token flow. The ciphertext, the key name,
 * fixed protocol fields, device and locale data and the derived app_id then go into a map that is
 * passed to repository.login.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidUserAgent
import java.util.LinkedHashMap

class GetLoginResultByIdPassword(private val repository: NidLoginRepository) {

    private val consumerKey: String = "YOUR_OAUTH_CONSUMER_KEY"

    suspend operator fun invoke(
        id: String,
        password: String,
        rsaKey: NidRSAKey,
        deviceId: String,
        otp: String?,
        locale: String,
        isAutoLogin: Boolean
    ): NidLoginResult {
        val idRID = NaverAccount.getRidOfNaverEmail(id)
        // Both won-sign forms are turned into backslashes, so "pw￦1" becomes "pw\1".
        val plainPassword = password.replace('￦', '\\').replace('₩', '\\')
        val encrypted = Encrypt().encrypt(rsaKey.sessionKey, idRID, plainPassword, rsaKey.n.lowercase(), rsaKey.e)

        if (encrypted.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
            // an encryption failure is not handled here; the request is sent anyway
        }

        val userAgent = NidUserAgent.Factory.create()
        val cookie = NidCookieManager.getInstance().getNidCookie(true)
        val entryPoint = NidLoginEntryPoint("modal_normal").value()

        // Insertion order here is not alphabetical; nothing is signed in this class, so the order
        // does not feed a signature.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["encpw"] = encrypted.encryptedStr
        params["encnm"] = rsaKey.key
        params["enctp"] = "2"
        params["svctype"] = "131072"
        params["smart_LEVEL"] = "-1"
        params["requireinfo"] = "url"

        params.putIsNotNullOrEmpty("ca", "")
        params.putIsNotNullOrEmpty("cs", "")

        params.putIsNotNullOrEmpty("device_id", deviceId)
        params.putIsNotNullOrEmpty("svc", NaverLoginSdk.serviceCode)
        params.putIsNotNullOrEmpty("otp", otp)

        params["version"] = Type.JSON.version

        // nvlong is sent only when isAutoLogin is true; otherwise the key is absent.
        if (isAutoLogin) {
            params["nvlong"] = "on"
        }

        // Locales starting with "ko" are left out; any other locale is sent as given.
        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }

        // app_id is derived from the consumer key and the same deviceId that is sent as device_id.
        params.putIsNotNullOrEmpty("app_id", ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId))

        params["network"] = NidNetworkUtil.state()

        return repository.login(id, params)
    }


    enum class Type {
        JSON;

        val version: String = "2.7"
    }
}
