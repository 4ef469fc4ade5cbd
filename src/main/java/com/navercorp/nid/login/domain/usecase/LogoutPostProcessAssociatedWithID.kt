/*
 * After logout, resets the stored effective id and full id through the repository.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository

class LogoutPostProcessAssociatedWithID(private val repository: NidLoginRepository) {
    operator fun invoke() {
        repository.initEffectiveId()
        repository.initNaverFullId()
    }
}
