/*
 * Encrypts an ID string with AES-CBC and PKCS5 padding under a fixed key and IV, returning
 * URL-safe Base64. Because the key and IV are fixed, the same input gives the same output.
 */
package com.navercorp.nid.crypto

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESHelper {
    const val TAG = "AES"
    const val KEY_SIZE_256 = 32
    const val KEY_SIZE_192 = 24
    const val KEY_SIZE_128 = 16

    /**
     * Returns null for null input. If any exception is thrown, it prints the stack trace and
     * returns idNo unchanged instead of ciphertext.
     */
    fun idNoToUid(idNo: String?): String? {
        try {
            if (idNo == null) {
                return null
            }

            val seed = "YOUR_AES_IV_16CH"
            val keyValue = "YOUR_AES_KEY_16C"

            // Fixes the key at 16 chars, which gives a 128-bit key when each char encodes to one
            // UTF-8 byte.
            val key128 = keyValue.toPassphrase(KEY_SIZE_128)
            val iv: IvParameterSpec = IvParameterSpec(seed.toByteArray())
            val keySpec: SecretKeySpec = SecretKeySpec(key128.toByteArray(Charsets.UTF_8), "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
            val encrypted = cipher.doFinal(idNo.toByteArray(Charsets.UTF_8))
            // These flags drop line breaks and '=' padding and use '-' and '_' instead of '+' and
            // '/'.
            return Base64.encodeToString(
                encrypted, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return idNo
    }

    /**
     * Keeps the first keyLength chars and pads with spaces when the string is shorter, so
     * "abc".toPassphrase(5) gives "abc  ". Length is counted in chars, not bytes.
     */
    fun String.toPassphrase(keyLength: Int): String {
        val sb = StringBuilder()
        for (i in 0..<keyLength) {
            if (this.length > i) {
                sb.append(this.substring(i, i + 1))
            } else {
                sb.append(" ")
            }
        }
        return sb.toString()
    }
}
