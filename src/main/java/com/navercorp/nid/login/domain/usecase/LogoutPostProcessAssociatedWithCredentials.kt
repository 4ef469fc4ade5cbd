/*
 * Cleans up login state after logout: the failure type is reset to NONE, the given user and login
 * info are saved as the latest result, the last successful id is set empty, and the NID cookie is
 * removed.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidUserInfo

class LogoutPostProcessAssociatedWithCredentials(private val repository: NidLoginRepository) {
    operator fun invoke(
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo,
    ) {
        repository.saveLastLoginFailed(
            LoginFailType.NONE,
        )
        repository.saveNidLoginResult(
            userInfo,
            loginInfo,
        )
        repository.saveLastLoginSuccessId("")
        NidCookieManager.getInstance().removeNidCookie()
    }
}
