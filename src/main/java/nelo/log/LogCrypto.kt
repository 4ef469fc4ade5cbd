/*
 * Encrypts and decrypts log strings and files with Tink primitives whose keys are kept in Android
 * shared preferences. initKeysets builds an AES-128-GCM Aead for short strings, carried as
 * URL-safe unwrapped Base64, and an AES-256-CTR-HMAC StreamingAead for file contents; each crypto
 * method calls it lazily first. Failures surface as CryptoException, and readFileOrDefault turns
 * that into a fallback value.
 */
package nelo.log

import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.aead.AesGcmKeyManager
import com.google.crypto.tink.config.TinkConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.streamingaead.AesCtrHmacStreamingKeyManager
import config.NeloConfig
import exception.CryptoException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

object LogCrypto {
    private var aead: Aead? = null
    private var streamingAead: StreamingAead? = null

    private val tag = "[${LogCrypto::class.java.simpleName}] "
    private val initialized = AtomicBoolean(false)
    /**
     * URL_SAFE swaps the two Base64 characters that are special in URLs, and NO_WRAP keeps the
     * output on one line; encode and decode must share these flags.
     */
    private const val DECODE_FLAG = android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP

    private fun decodeBase64(s: String): ByteArray {
        return Base64.decode(s, DECODE_FLAG)
    }

    private fun encodeBase64(raw: ByteArray): String {
        return Base64.encodeToString(raw, DECODE_FLAG)
    }

    @Throws(CryptoException::class)
    fun decrypt(cipher: String): String {
        return try {
            if(!initialized.get()){
                initKeysets()
            }

            val decoded = decodeBase64(cipher)

            // Empty associated data must match what encrypt used, or authentication fails and
            // decrypt throws.
            val associatedData = ByteArray(0)

            String(aead!!.decrypt(decoded, associatedData), Charsets.UTF_8)
        }catch (e:Exception){
            throw CryptoException(e)
        }
    }

    @Throws(CryptoException::class)
    fun decryptFile(srcFile : File?) : String {
        return try {
            var decryptedBytes = ByteArrayOutputStream()

            FileInputStream(srcFile).use { fis ->

                if (!initialized.get()) {
                    initKeysets()
                }

                val channel = streamingAead!!.newDecryptingChannel(fis.channel, ByteArray(0))
                val buffer = ByteBuffer.allocate(256)

                // Reads decrypted plaintext up to 256 bytes at a time. A read of 0 or -1 ends the
                // loop, and clear resets the position so each copy starts at index 0.
                while (true) {
                    val sizeRead = channel.read(buffer)
                    if (sizeRead > 0) {
                        // copy data from the buffer to ByteArrayOutputStream
                        decryptedBytes.write(buffer.array(), 0, sizeRead)
                        buffer.clear()
                    } else {
                        break
                    }

                }

                channel.close()
            }

            val decryptedFile = decryptedBytes.toByteArray()
            String(decryptedFile,Charsets.UTF_8)

        }catch (e:Exception){
            throw CryptoException(e)
        }
    }

    fun encodeUtf8Base64(s: String):String{
        val rawByte = s.toByteArray(Charsets.UTF_8)
        return encodeBase64(rawByte)
    }
    @Throws(CryptoException::class)
    fun encrypt(plain: String): String {
        return try {
            if(!initialized.get()){
                initKeysets()
            }

            val plainTextByte = plain.toByteArray(Charsets.UTF_8)

            val associatedData = ByteArray(0)
            val encrypted = aead!!.encrypt(plainTextByte, associatedData)

            encodeBase64(encrypted)

        }catch (e:Exception){
            throw CryptoException(e)
        }
    }

    @Throws(CryptoException::class)
    fun encryptFile(fileBytes : ByteArray?, destinationFile : File?) {

        try {
            ByteArrayInputStream(fileBytes).use { fis ->
                FileOutputStream(destinationFile).use { fos ->
                if (!initialized.get()) {
                    initKeysets()
                }

                val channel = streamingAead!!.newEncryptingChannel(fos.channel, ByteArray(0))
                val buffer = ByteBuffer.allocate(256)

                while (true) {
                    // Plain bytes are read straight into the buffer's backing array, and limit
                    // tells the channel how many of them are valid for this write.
                    val bytesRead = fis.read(buffer.array())
                    if (bytesRead == -1) {
                        break
                    }

                    buffer.limit(bytesRead)
                    channel.write(buffer)
                    buffer.clear()
                }

                // Closing the channel writes the final ciphertext segment; a file without it
                // cannot be decrypted.
                channel.close()
                }
            }
        }

        catch (e:Exception){
            throw CryptoException(e)
        }
    }


    @Suppress("TooGenericExceptionThrown","SwallowedException","ThrowsCount")
    @Synchronized
    fun initKeysets() {
        try {
            // Second check under the lock: callers test initialized without locking, so two
            // threads may both get here, and only the first builds the keysets.
            if(initialized.get()) return

            TinkConfig.register()
            // Loads the keyset stored under this name in the given preferences file, or creates
            // one from the template if none exists yet.
            val keysetHandle = AndroidKeysetManager.Builder()
                .withKeyTemplate(AesGcmKeyManager.aes128GcmTemplate())
                .withSharedPref(NeloConfig.instance.context(), "neloV1", "_neloSdk_log_crypto_pref_")
                .build()

            aead = keysetHandle.keysetHandle.getPrimitive(Aead::class.java)

            //This is for encrypting file
            val streamingKeysetHandle = AndroidKeysetManager.Builder()
                .withKeyTemplate(AesCtrHmacStreamingKeyManager.aes256CtrHmacSha2564KBTemplate())
                .withSharedPref(NeloConfig.instance.context(), "neloSdk","_neloSdk_log_crypto_pref_")
                .build()

            streamingAead = streamingKeysetHandle.keysetHandle.getPrimitive(StreamingAead::class.java)

            initialized.set(true)
        }catch(e:Exception){
            // Clearing all three lets a later call retry from scratch instead of using half-built
            // primitives.
            aead = null
            streamingAead = null
            initialized.set(false)
            throw CryptoException("${tag}fail to create cipher key internal. ${e.message}", e)
        }
    }

    fun readFileOrDefault(readFile : File?, defaultValue : String?) : String? {
        return try{
            decryptFile(readFile)
        }catch(e: Exception){
            // Any failure, including a null or missing file or data that fails authentication,
            // returns defaultValue.
            defaultValue
        }
    }
    @Throws(IOException::class, CryptoException::class)
    fun saveEncrypted(saveValue : String, saveFile: File) {
        saveFile.createNewFile()
        // Kotlin's toByteArray defaults to UTF-8, which matches the UTF-8 decoding in decryptFile.
        val fileData = saveValue.toByteArray()
        encryptFile(fileData,saveFile)
    }
}
