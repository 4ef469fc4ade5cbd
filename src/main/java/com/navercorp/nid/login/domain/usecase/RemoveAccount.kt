/*
 * Removes the account for the given id by handing it to the repository.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository

class RemoveAccount(private val repository: NidLoginRepository) {
    suspend operator fun invoke(id: String) {
        repository.removeAccount(id)
    }
}
