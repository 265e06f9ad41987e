/*
 * Encrypts strings into Base64 text and decrypts Base64 text back, using one Cipher built from the
 * given transformation, which defaults to RSA with PKCS#1 padding. The cipher is initialised again
 * on each call, so that call's mode and key apply.
 */
package fr.valnodor.aoc2.utils.security

import android.util.Base64
import java.security.Key
import javax.crypto.Cipher

class CipherWrapper(transformation: String = TRANSFORMATION_ASYMMETRIC) {
    companion object {
        var TRANSFORMATION_ASYMMETRIC = "RSA/ECB/PKCS1Padding"
    }

    private val cipher: Cipher = Cipher.getInstance(transformation)

    fun encrypt(data: String, key: Key): String {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.DEFAULT)
    }

    fun decrypt(data: String, key: Key): String {
        cipher.init(Cipher.DECRYPT_MODE, key)
        val encryptedData: ByteArray = Base64.decode(data, Base64.DEFAULT)
        val decodedData: ByteArray = cipher.doFinal(encryptedData)
        return String(decodedData)
    }
}
