/*
 * Applies an RSA key from the login response through RSAKeyManager. A null key, or a null n, e or
 * key part, returns with nothing changed; the key is set only when all three strings are longer
 * than four characters.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.crypto.RSAKeyManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidRSAKey

/**
 * 로그인 프로세스 관련 - RSA 키 업데이트
 */
class LoginProcessAssociatedWithRSAKey(private val repository: NidLoginRepository) {

    operator fun invoke(key: NidRSAKey?) {
        if (key == null) {
            return
        }
        key.n?.let { n ->
            key.e?.let { e ->
                key.key?.let { keyValue ->
                    if (keyValue.length > 4 && e.length > 4 && n.length > 4) {
                        val rsaManager = RSAKeyManager(NidAppContext.ctx)
                        rsaManager.setRSAKey(keyValue, e, n)
                    }
                } ?: return
            } ?: return
        } ?: return
    }
}
