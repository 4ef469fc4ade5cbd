/*
 * Encrypts and decrypts byte arrays with AES-CBC under a 256-bit key that is generated once and
 * stored Base64-encoded in private SharedPreferences. Output from encrypt is a version byte, a
 * random 16-byte IV, then the ciphertext. Decrypt accepts that layout and otherwise treats the
 * whole input as ciphertext under an all-zero IV. Both methods return null instead of throwing.
 */
package com.navercorp.nid.crypto

import android.content.Context
import android.util.Base64

import androidx.core.content.edit

import com.navercorp.nid.NidAppContext

import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object NidAES {
    /**
     * Created on first use, so NidAppContext.ctx must be set by then. If the stored key is
     * missing, a new one is generated and saved, and ciphertext made under an earlier key can no
     * longer be decrypted with it.
     */
    private val SECRET_KEY_LAZY by lazy {
        val sharedPreferences = NidAppContext.ctx.getSharedPreferences("NidAES", Context.MODE_PRIVATE)
        var aesSecretKey = sharedPreferences.getString("aesSecretKey", null)
        if (aesSecretKey == null) {
            val keyGenerator = KeyGenerator.getInstance("AES")
            keyGenerator.init(256)

            val secretKey: SecretKey = keyGenerator.generateKey()
            aesSecretKey = Base64.encodeToString(secretKey.encoded, Base64.DEFAULT)

            sharedPreferences.edit {
                putString("aesSecretKey", aesSecretKey)
            }
        }
        val decodedKey = Base64.decode(aesSecretKey, Base64.DEFAULT)
        SecretKeySpec(decodedKey, "AES")
    }

    private val ZERO_IV = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    private const val IV_SIZE = 16
    private const val FORMAT_VERSION: Byte = 1

    fun encrypt(plainText: ByteArray): ByteArray? {
        return try {
            val iv = ByteArray(IV_SIZE)
            SecureRandom().nextBytes(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, SECRET_KEY_LAZY, IvParameterSpec(iv))
            // A fresh random IV on each call makes equal plaintexts encrypt to different bytes.
            byteArrayOf(FORMAT_VERSION) + iv + cipher.doFinal(plainText)
        } catch (e: Exception) {
            null
        }
    }


    fun decrypt(encryptedText: ByteArray): ByteArray? {
        return try {
            // CBC with PKCS5 padding produces whole 16-byte blocks, so versioned data is 1+16+16n
            // bytes and leaves remainder 1; for example 1+16+32 = 49, and 49 % 16 == 1. Data
            // without the header is a multiple of 16, leaves remainder 0, and never matches.
            val hasIv = encryptedText.size > 1 + IV_SIZE &&
                encryptedText.size % IV_SIZE == 1 &&
                encryptedText[0] == FORMAT_VERSION
            // Without the header, the whole input is decrypted with the zero IV.
            val iv = if (hasIv) encryptedText.copyOfRange(1, 1 + IV_SIZE) else ZERO_IV
            val body = if (hasIv) encryptedText.copyOfRange(1 + IV_SIZE, encryptedText.size) else encryptedText
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, SECRET_KEY_LAZY, IvParameterSpec(iv))
            cipher.doFinal(body)
        } catch (e: Exception) {
            null
        }
    }
}
