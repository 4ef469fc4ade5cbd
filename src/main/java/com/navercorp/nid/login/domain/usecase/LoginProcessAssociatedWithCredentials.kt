/*
 * Records the outcome of a finished login in the repository. It stores the user and login info
 * with a last-failure type and the last login data. On success it also remembers the successful ID
 * and disables single sign-on. Finally it stamps the refresh time, and nothing runs at all when
 * shouldProcess is false.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidUserInfo

class LoginProcessAssociatedWithCredentials(private val repository: NidLoginRepository) {
    operator fun invoke(shouldProcess: Boolean = true, loginType: LoginType, userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        if (shouldProcess.not()) {
            return
        }

        // a failed login that still has an NID cookie leaves the stored login data untouched
        if (!loginInfo.isLoginFail || !NidCookieManager.getInstance().isExistNidCookie) {
            repository.saveNidLoginResult(userInfo, loginInfo)

            // The checks run in this order, so a fail flag wins over success. A result that is not
            // a fail, a success or an internal error saves no failure type, but the last login
            // data is still saved.
            if (loginInfo.isLoginFail) {
                repository.saveLastLoginFailed(LoginFailType.AUTHFAIL)
            } else if (loginInfo.isLoginSuccess) {
                repository.saveLastLoginFailed(LoginFailType.NONE)
            } else if (loginInfo.isInternalErrorOccurred) {
                val type = if (LoginResult.LoginResultType.CANCEL == loginInfo.code) {
                    LoginFailType.CANCEL
                } else {
                    LoginFailType.INTERNAL
                }
                repository.saveLastLoginFailed(type)
            }

            repository.saveLastLoginData(userInfo.naverFullId, loginType)
        }

        if (loginInfo.isLoginSuccess) {
            repository.saveLastLoginSuccessId(userInfo.effectiveId)
            repository.disableSingleSignOn()
        }

        repository.saveLastRequestRefreshTime()
    }
}
