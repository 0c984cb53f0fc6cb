/*
 * Wraps JCA ciphers and digests and gives their bytes a Base64 or hex text form. A SymmetricCipher
 * keeps only its key and builds a new Cipher on each encrypt or decrypt call, so calls share no
 * cipher state. createByEncodedKey uppercases the algorithm, so "aes" yields the transformation
 * AES/ECB/PKCS5Padding.
 */
package com.tortezo.ydy.utils

import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Ciphers, digests and encodings. Symmetric ciphers run in ECB mode with PKCS#5 padding. */
object Encryptor {
    class SymmetricCipher(private val key: SecretKeySpec) {
        private val transformation = "${key.algorithm}/ECB/PKCS5Padding"

        fun encrypt(data: ByteArray): ByteArray =
            Cipher.getInstance(transformation).run { init(Cipher.ENCRYPT_MODE, key); doFinal(data) }

        fun decrypt(data: ByteArray): ByteArray =
            Cipher.getInstance(transformation).run { init(Cipher.DECRYPT_MODE, key); doFinal(data) }
    }

    fun createByEncodedKey(alg: String, key: ByteArray) = SymmetricCipher(SecretKeySpec(key, alg.uppercase()))

    /**
     * Surrounding whitespace, such as a trailing newline, is trimmed before decoding.
     */
    fun base64decode(text: String): ByteArray = Base64.getDecoder().decode(text.trim())

    fun base64encode(data: ByteArray): String = Base64.getEncoder().encodeToString(data)

    /**
     * Each byte gives two lowercase digits, and negative bytes print as unsigned: bytes 15 and -1
     * give "0fff".
     */
    fun hexString(data: ByteArray): String = data.joinToString("") { "%02x".format(it) }

    fun md5String(data: ByteArray): String = hexString(MessageDigest.getInstance("MD5").digest(data))

    fun sha256Base64(data: ByteArray): String = base64encode(MessageDigest.getInstance("SHA-256").digest(data))
}
