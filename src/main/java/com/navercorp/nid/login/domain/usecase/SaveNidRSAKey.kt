/*
 * Saves an RSA key's parts along with the current NidTimestamp, so the repository records when the
 * key was stored.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.utils.NidTimestamp

class SaveNidRSAKey(private val repository: NidLoginRepository) {
    operator fun invoke(
        key: String,
        e: String,
        n: String,
    ) {
        val timestamp = NidTimestamp.current()
        repository.saveNidRSAKey(key, e, n, timestamp)
    }
}
