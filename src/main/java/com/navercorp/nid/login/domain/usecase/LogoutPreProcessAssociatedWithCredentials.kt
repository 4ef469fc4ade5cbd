/*
 * Before logout, removes the NID cookie and overwrites the last login data with an empty id and
 * LoginType.NONE.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository

class LogoutPreProcessAssociatedWithCredentials(private val repository: NidLoginRepository) {
    operator fun invoke() {
        NidCookieManager.getInstance().removeNidCookie()
        repository.saveLastLoginData("", LoginType.NONE)
    }
}
