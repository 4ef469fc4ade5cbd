/*
 * Converts the OAuth response into a LoginResult, with three outcomes. A null response gives a
 * LoginResult marked EXCEPTION_FAIL. A response whose loginInfo code is not "Success" gives null
 * rather than a result. A successful response gives a LoginResult filled with login info, user
 * info, OAuth token and RSA key data through four successive setLoginResultData calls.
 */
package com.navercorp.nid.browser.data.repository.mapper

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.AdditionalUserInfo
import com.navercorp.nid.login.network.model.LoginInfo
import com.navercorp.nid.login.network.model.OAuth
import com.navercorp.nid.login.network.model.RSAKey

internal object NidWebBrowserMapper {
    const val TAG = "NidWebBrowserMapper"

    fun toLoginResult(response: NidWebBrowserOAuthResponse?): LoginResult? {
        val loginResult = LoginResult()

        NidLog.d(TAG, "toLoginResult() | reponse : $response")
        if (response == null) {
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "response is null")
            return loginResult
        }

        // The comparison is case-sensitive, and a null code also counts as failure, so callers
        // must handle null here as well as the EXCEPTION_FAIL result above.
        if ("Success" != response.loginInfo.code) {
            NidLog.d(TAG, "toLoginResult() | reponse.loginInfo.code is NOT \"Success\"")
            return null
        } else {
            loginResult.setLoginResultData(
                LoginInfo(
                    response.loginInfo.issueDateType,
                    response.loginInfo.code,
                    response.loginInfo.text,
                    response.loginInfo.title,
                    response.loginInfo.inappView,
                    response.loginInfo.redirectUrl,
                    response.loginInfo.timestamp
                )
            )

            // The last AdditionalUserInfo argument is always passed as null.
            loginResult.setLoginResultData(
                AdditionalUserInfo(
                    response.userInfo.id,
                    response.userInfo.idNo,
                    response.userInfo.idType,
                    response.userInfo.junior,
                    response.userInfo.nbpterms,
                    response.userInfo.privateSign,
                    response.userInfo.birthday,
                    response.userInfo.adult,
                    response.userInfo.confidentialId,
                    response.userInfo.realName,
                    response.userInfo.isGroup,
                    null
                )
            )

            // oauth and rsaKey may be absent, in which case their fields pass through as null;
            // loginInfo and userInfo are read without null checks.
            loginResult.setLoginResultData(OAuth(response.oauth?.token, response.oauth?.tokenSecret))
            loginResult.setLoginResultData(RSAKey(response.rsaKey?.nvalue, response.rsaKey?.evalue, response.rsaKey?.keyName))

            return loginResult
        }
    }

}
