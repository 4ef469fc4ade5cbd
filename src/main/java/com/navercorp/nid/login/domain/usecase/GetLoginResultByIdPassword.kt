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

/**
 * Logs in with ID and password, with no OAuth signature; the parameters go to repository.login,
 * not loginAndGetToken.
 */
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
        // Same won-sign to backslash mapping as the token-issuing password login.
        val plainPassword = password.replace('￦', '\\').replace('₩', '\\')
        val encode = Encrypt().encrypt(rsaKey.sessionKey, idRID, plainPassword, rsaKey.n.lowercase(), rsaKey.e)

        if (encode.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
            // an encryption failure is not handled here; the request is sent anyway
        }

        val userAgent = NidUserAgent.Factory.create()
        val cookie = NidCookieManager.getInstance().getNidCookie(true)
        val entryPoint = NidLoginEntryPoint("modal_normal").value()

        // No signature is computed here, so these keys are not kept in alphabetical order.
        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["encpw"] = encode.encryptedStr
        headers["encnm"] = rsaKey.key
        headers["enctp"] = "2"
        headers["svctype"] = "131072"
        headers["smart_LEVEL"] = "-1"
        headers["requireinfo"] = "url"

        headers.putIsNotNullOrEmpty("ca", "")
        headers.putIsNotNullOrEmpty("cs", "")

        headers.putIsNotNullOrEmpty("device_id", deviceId)
        headers.putIsNotNullOrEmpty("svc", NaverLoginSdk.serviceCode)
        headers.putIsNotNullOrEmpty("otp", otp)

        headers["version"] = Type.JSON.version

        // isAutoLogin maps to nvlong=on, the same flag the token flows send.
        if (isAutoLogin) {
            headers["nvlong"] = "on"
        }

        if (!locale.startsWith("ko")) {
            headers["locale"] = locale
        }

        // Unlike the token flows, app_id is added only when it is non-empty.
        headers.putIsNotNullOrEmpty("app_id", ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId))

        headers["network"] = NidNetworkUtil.state()

        return repository.login(id, headers)
    }


    enum class Type {
        JSON;

        val version: String = "2.7"
    }
}
