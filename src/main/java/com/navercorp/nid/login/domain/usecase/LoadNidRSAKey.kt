/*
 * Returns the stored RSA key only while its issue time is plausible, it has not expired and its
 * fields have usable lengths. Otherwise it deletes the stored key and returns a
 * default-constructed NidRSAKey.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.utils.NidTimestamp

class LoadNidRSAKey(private val repository: NidLoginRepository) {
    operator fun invoke(): NidRSAKey {
        val nidRSAKey = repository.loadNidRSAKey()
        val nidRSAKeyIssueTime = repository.getNidRSAKeyIssueTime()

        //Key의 만료시간은 7일로 설정한다.
        val expireTime = nidRSAKeyIssueTime + 604800L
        val currentTime = NidTimestamp.current()

        // the issue time may lie up to one hour after the current time
        val isExistingKey = (nidRSAKeyIssueTime - 3600 < currentTime)
                            && (currentTime < expireTime)
                            && (nidRSAKey.key.length > 1)
                            && (nidRSAKey.e.length > 4)
                            && (nidRSAKey.n.length > 10)

        // For example, with a key issued at 1000, a current time of 500 passes the lower bound,
        // while 605800 fails because the expiry bound is exclusive.
        if (isExistingKey) {
            return nidRSAKey
        }

        repository.deleteNidRSAKey()

        return NidRSAKey()
    }
}
