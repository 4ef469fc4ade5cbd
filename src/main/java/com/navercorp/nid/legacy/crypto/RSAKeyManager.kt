package com.navercorp.nid.legacy.crypto

import android.content.Context
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NidTimestamp

/**
 * The RSA key the credentials are encrypted with: the one the login server sent last, while it is
 * fresh (received within 7 days, not more than an hour ahead), else the built-in key.
 */
class RSAKeyManager(context: Context) {
    /** A public key (hex modulus and exponent) and its name, with a new session key. */
    class RSAKey(val publicKeyName: String, val exponent: String, val publicKey: String) {
        val sessionKey: String = NidRSAKey(publicKey, exponent, publicKeyName).sessionKey
    }

    val rsaKey: RSAKey
        get() {
            val stored = NidLoginPreferenceManager.rsaKey
            val issued = NidLoginPreferenceManager.rsaKeyIssueTime
            val now = NidTimestamp.current()
            if (issued - 3600 < now && now < issued + 604800L &&
                stored.publicKeyName.length > 1 && stored.exponent.length > 4 && stored.publicKey.length > 10
            ) {
                return stored
            }
            return NidRSAKey().run { RSAKey(key, e, n) }
        }

    fun setRSAKey(keyName: String, e: String, n: String) =
        NidLoginPreferenceManager.setRSAKey(keyName, e, n, NidTimestamp.current())

    fun deleteRSAKey() = NidLoginPreferenceManager.setRSAKey("", "", "", 0L)
}
