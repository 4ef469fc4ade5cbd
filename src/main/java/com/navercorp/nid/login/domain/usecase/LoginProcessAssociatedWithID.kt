/*
 * Saves the confidential ID under the effective ID, and does nothing when the user has no
 * confidential ID.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidUserInfo

class LoginProcessAssociatedWithID(private val repository: NidLoginRepository) {
    operator fun invoke(userInfo: NidUserInfo) {
        userInfo.confidentialId?.let { repository.saveConfidentId(userInfo.effectiveId, it) }
    }
}
