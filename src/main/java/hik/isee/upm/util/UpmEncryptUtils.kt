package hik.isee.upm.util

import android.util.Base64
import hik.common.isms.security.CryptoUtils
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** Digests and ciphers of the UPM login and password-change requests. */
object UpmEncryptUtils {

    /** Lower-case hex SHA-256 of the UTF-8 text. */
    fun encryptSHA256(text: String?): String = hex("SHA-256", text.orEmpty())

    fun md5Hex(text: String): String = hex("MD5", text)

    fun encryptAesBase64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
        CryptoUtils.encryptAesBase64(data, key, transformation, iv)

    /** RSA/PKCS#1 with the base64 X.509 public key the server gave; the result is base64. */
    fun encryptByPublicKey(publicKey: String?, text: String): String {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey.orEmpty(), Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    private fun hex(algorithm: String, text: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
