package com.navercorp.nid.crypto

import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher

/**
 * Encrypts the credentials of a login (encpw): the session key, id and password, each as one
 * character holding its length followed by the string, in UTF-8, under the RSA public key with
 * PKCS#1 v1.5 padding, as lowercase hex.
 */
class Encrypt {
    enum class ENCRYPT_ERROR_TABLE {
        ENCRYPT_SUCCESS,
        ENCRYPT_FAIL
    }

    class Result(val returnCode: ENCRYPT_ERROR_TABLE, val encryptedStr: String)

    fun encrypt(sessionKey: String, id: String, pw: String, modulusHex: String, exponentHex: String): Result = try {
        val plain = listOf(sessionKey, id, pw).joinToString("") { it.length.toChar() + it }
        val key = KeyFactory.getInstance("RSA").generatePublic(RSAPublicKeySpec(BigInteger(modulusHex, 16), BigInteger(exponentHex, 16)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        Result(ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS, cipher.doFinal(plain.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) })
    } catch (e: Exception) {
        Result(ENCRYPT_ERROR_TABLE.ENCRYPT_FAIL, "")
    }
}
