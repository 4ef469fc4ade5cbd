/*
 * Registers the account for simple login after a successful OAuth login. The id prefers the
 * server's effectiveId, and the token and secret come from the OAuth result, then from values
 * NidAccountManager already holds, then a fixed string. Nothing is stored on failure, for other
 * login types, when another signing app is flagged, or when the account manager refuses the id.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidOAuth
import com.navercorp.nid.login.domain.vo.NidUserInfo

/**
 * 로그인 프로세스 관련 - OAuth
 */
class LoginProcessAssociatedWithOAuth(private val repository: NidLoginRepository) {
    operator fun invoke(
        id: String,
        loginType: LoginType,
        loginInfo: NidLoginInfo,
        userInfo: NidUserInfo,
        auth: NidOAuth?,
    ) {
        // Example: typed id "abc" with effectiveId "xyz" stores "xyz"; an empty effectiveId keeps
        // "abc".
        var accountId = id
        if (userInfo.effectiveId.isNotEmpty()) {
            accountId = userInfo.effectiveId
        }
        if (loginInfo.isLoginSuccess && loginType.isSimpleLogin && !LoginDefine.isOtherSigningApp &&
            loginType.isSaveSimpleToken
        ) {
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.ctx, accountId)) {
                // A null auth or empty token falls back to the token stored for accountId.
                var token = auth?.token
                if (token.isNullOrEmpty()) {
                    token = NidAccountManager.getToken(accountId)
                }
                if (token.isNullOrEmpty()) {
                    // A string built from service code and version is used, so addAccount never
                    // gets a null or empty token; the secret gets the same treatment.
                    token = "EmptyBy${NaverLoginSdk.serviceCode}_${NaverLoginSdk.version}"
                }
                var tokenSecret = auth?.tokenSecret
                if (tokenSecret.isNullOrEmpty()) {
                    tokenSecret = NidAccountManager.getTokenSecret(accountId)
                }
                if (tokenSecret.isNullOrEmpty()) {
                    tokenSecret = "EmptyBy${NaverLoginSdk.serviceCode}_${NaverLoginSdk.version}"
                }
                repository.addAccount(accountId, token, tokenSecret)
            }
        }
    }
}
