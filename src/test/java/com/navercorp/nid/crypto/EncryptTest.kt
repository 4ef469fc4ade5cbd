/*
 * Checks the password encryption a login uses and which RSA public key it is done under. The first
 * test encrypts with a freshly generated key pair and decrypts with its private half, so the
 * expected plaintext shows the exact length-prefixed layout. The second test stores received keys
 * with an age and reads back which key RSAKeyManager hands out.
 */
package com.navercorp.nid.crypto

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.crypto.RSAKeyManager
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NidTimestamp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher

/** encpw: what the login server can decrypt, under the key a login uses. */
@RunWith(RobolectricTestRunner::class)
class EncryptTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        NidAppContext.init(context)
    }

    @Test
    fun credentialsDecryptUnderTheServersPrivateKey() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val public = pair.public as RSAPublicKey

        // The modulus and the exponent are passed as hex strings.
        val result = Encrypt().encrypt("@0000000042|1700000000", "alice", "pässword", public.modulus.toString(16), public.publicExponent.toString(16))

        assertEquals(Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS, result.returnCode)
        // The output is lower-case hex, which is turned back into bytes two digits at a time
        // below.
        assertEquals(result.encryptedStr.lowercase(), result.encryptedStr)
        val plain = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, pair.private) }
            .doFinal(result.encryptedStr.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        // Each field is preceded by one character holding its length in characters: 22 for the
        // session key, 5 for alice, and 8 for pässword even though its UTF-8 form is 9 bytes.
        assertEquals("\u0016@0000000042|1700000000\u0005alice\u0008pässword", String(plain, Charsets.UTF_8))
        // A modulus that is not hex gives ENCRYPT_FAIL rather than an exception.
        assertEquals(Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_FAIL, Encrypt().encrypt("s", "a", "p", "zz", "10001").returnCode)
    }

    @Test
    fun aReceivedKeyIsUsedForAWeekThenTheBuiltInOne() {
        val now = NidTimestamp.current()
        // A key received six days ago (6 × 86400 seconds) is still the one in use.
        NidLoginPreferenceManager.setRSAKey("key7", "10001", "C0FFEE0123456789", now - 6 * 86400)
        assertEquals("key7", RSAKeyManager(context).rsaKey.publicKeyName)

        NidLoginPreferenceManager.setRSAKey("key7", "10001", "C0FFEE0123456789", now - 8 * 86400)
        // At eight days the key is more than a week old, so the built-in NidRSAKey takes over.
        assertEquals(NidRSAKey().key, RSAKeyManager(context).rsaKey.publicKeyName)
        RSAKeyManager(context).setRSAKey("key8", "10001", "C0FFEE0123456789")
        // Deleting a key that was just stored also falls back to the built-in modulus.
        RSAKeyManager(context).deleteRSAKey()
        assertEquals(NidRSAKey().n, RSAKeyManager(context).rsaKey.publicKey)
    }
}
