/*
 * Builds AES-GCM encryptors and decryptors through chained setters. A key and an IV are set on the
 * instance, either generated from SecureRandom or decoded from strings, and encrypt, decrypt and
 * decryptMasterKey then read them. Data crosses this boundary as uppercase hex: encrypt expects
 * its plain text already in hex, decrypt returns hex, and decryptMasterKey returns UTF-8 text.
 * State persists between calls, so an instance reuses the same key and IV for every operation
 * until a setter replaces them.
 */
package org.velritro.demo.crypto

import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.velritro.demo.debug
import org.velritro.demo.errorLog

class AESGCMUtil {
    private var sessionKey: ByteArray? = null
    private var iv: ByteArray? = null
    private var secretKey: SecretKey? = null
    private var plainText: String? = null

    companion object {
        private const val ALGORITHM = "AES/GCM/NoPadding"
        private const val TAG_BIT_LENGTH = 128 // GCM authentication tag length
        /**
         * Key length in bits; autoGenKey divides it by 8 to get a 16-byte key.
         */
        private const val AES_KEY_SIZE = 128
        private const val IV_SIZE = 12

        /**
         * Reads two characters per byte, high digit first, so "1A" gives 0x1A = 26; length / 2
         * truncates, so an odd trailing character is not read.
         */
        fun hexStringToByteArray(hexString: String): ByteArray {
            return ByteArray(hexString.length / 2) { i ->
                ((Character.digit(hexString[i * 2], 16) shl 4) + Character.digit(hexString[i * 2 + 1], 16)).toByte()
            }
        }

        fun builder(): AESGCMUtil {
            return AESGCMUtil()
        }

        fun byteArrayToHexString(byteArray: ByteArray): String {
            // %02X pads each byte to two uppercase digits, and a negative byte such as -1 prints
            // as FF.
            return byteArray.joinToString("") { "%02X".format(it) }
        }

        fun stringToHex(str: String): String {
            return str.toByteArray(StandardCharsets.UTF_8)
                .joinToString("") { "%02X".format(it) }
        }

        /**
         * 영문 소문자 + 숫자로 이루어진 랜덤 문자열 생성
         */
        fun genRandom(length: Int): String {
            val allowedChars = "abcdefghijklmnopqrstuvwxyz0123456789"
            // Draws each character with a new SecureRandom; a length of zero or less gives an
            // empty string.
            return (1..length)
                .map { allowedChars[SecureRandom().nextInt(allowedChars.length)] }
                .joinToString("")
        }
    }

    /**
     * 자동으로 16 byte 키 생성
     */
    fun autoGenKey(): AESGCMUtil {
        this.sessionKey = ByteArray(AES_KEY_SIZE / 8).also { SecureRandom().nextBytes(it) }
        this.secretKey = SecretKeySpec(sessionKey, "AES")
        return this
    }

    /**
     * 자동으로 12 byte IV 생성
     */
    fun autoGenIV(): AESGCMUtil {
        this.iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        return this
    }

    /**
     * 사용자 정의 키 설정 (16, 24, 32 바이트 가능)
     */
    fun manualKey(plainKey: String): AESGCMUtil {
        // Converting to hex and back means the key bytes are the UTF-8 bytes of plainKey, so
        // cipher.init accepts the key only when that encoding is 16, 24 or 32 bytes long.
        this.sessionKey = hexStringToByteArray(stringToHex(plainKey))
        this.secretKey = SecretKeySpec(sessionKey, "AES")
        return this
    }
    fun manualHexKey(hexKey: String): AESGCMUtil {
        this.sessionKey = hexStringToByteArray(hexKey)
        debug("sessionKey size ${sessionKey!!.size}")
        this.secretKey = SecretKeySpec(sessionKey, "AES")
        return this
    }
    /**
     * 사용자 정의 IV 설정
     */
    fun manualIV(iv: String): AESGCMUtil {
        // As with manualKey, the IV becomes the UTF-8 bytes of the string, not a hex decoding of
        // it.
        this.iv = hexStringToByteArray(stringToHex(iv))
        return this
    }
    fun manualHexIV(hexIv : String):AESGCMUtil {
        debug("hexIv : ${hexIv}")
        this.iv = hexStringToByteArray(hexIv)
        return this
    }

    /**
     * 현재 생성된 키를 hex String으로 반환합니다.
     */
    fun getHexSessionKey(): String {
        return sessionKey?.let { byteArrayToHexString(it) }
            ?: throw IllegalStateException("[AESGCMUtil] sessionKey is null.")

    }
    /**
     * 현재 생성된 IV를 hex String으로 반환합니다.
     */
    fun getHexIV(): String {
        return iv?.let { byteArrayToHexString(it) } ?: throw IllegalStateException("IV has not been generated or set.")
    }

    /**
     * 암호화할 평문 설정
     */
    fun plainText(plainText: String): AESGCMUtil {
        this.plainText = plainText
        return this
    }

    /**
     * 암호화 수행 (평문은 hex 문자열로 해석됨)
     */
    fun encrypt(): String {
        // The plain text must be a hex string, because its decoded bytes are what get encrypted:
        // plainText("48") encrypts the single byte 0x48.
        val plainTextHex = this.plainText?.let { hexStringToByteArray(it) } ?: throw IllegalStateException("[AESGCMUtil] PlainText is null.")
        val iv = this.iv ?: throw IllegalStateException("[AESGCMUtil] IV is null.")
        val secretKey = this.secretKey ?: throw IllegalStateException("[AESGCMUtil] SecretKey is null.")

        val cipher = Cipher.getInstance(ALGORITHM)
        val parameterSpec = GCMParameterSpec(TAG_BIT_LENGTH, iv)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec)

        // doFinal appends the 16-byte tag to the ciphertext, so n input bytes give 2 * (n + 16)
        // hex characters; for example, 4 bytes give 40 characters.
        val encrypted = cipher.doFinal(plainTextHex)
        return byteArrayToHexString(encrypted)
    }

    /**
     * 주어진 암호화된 텍스트를 복호화한 뒤,
     * 복호화된 바이트를 Hex 문자열로 반환합니다.
     *
     * @param encryptedText: 암호화된 텍스트 (Hex 문자열)
     * @return 복호화된 평문의 Hex 문자열
     * @throws IllegalArgumentException 키 또는 IV가 없을 때
     * @throws AEADBadTagException 복호화 과정에서 태그 불일치가 있을 때
     * @throws Exception 그 외 복호화 실패 시
     */
    fun decrypt(encryptedText: String): String {
        // A missing key or IV raises IllegalArgumentException here rather than the
        // IllegalStateException that encrypt uses; each catch branch rethrows the same exception,
        // and only the first two log it.
        try {
            val encryptedData = hexStringToByteArray(encryptedText)
            val iv = this.iv ?: throw IllegalArgumentException("[AESGCMUtil] IV is null.")
            val secretKey = this.secretKey ?: throw IllegalArgumentException("[AESGCMUtil] SecretKey is null.")

            // Decryption needs the exact key and IV used to encrypt, because GCM checks the tag
            // against them; any mismatch or altered ciphertext surfaces from doFinal as
            // AEADBadTagException.
            val cipher = Cipher.getInstance(ALGORITHM)
            val parameterSpec = GCMParameterSpec(TAG_BIT_LENGTH, iv)

            // 복호화 모드 초기화
            cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec)

            // 암호화된 바이너리를 복호화 시도 (실패 시 예외 발생)
            val plainTextBytes = cipher.doFinal(encryptedData)
            // 바이트 -> Hex 문자열 변환:
                   return byteArrayToHexString(plainTextBytes)
        } catch (e: IllegalArgumentException) {
            errorLog("[AESGCMUtil] Decryption Error: ${e.message}")
            throw e
        } catch (e: AEADBadTagException) {
            errorLog("[AESGCMUtil] Decryption Error: Bad authentication tag $e")
            throw e
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Follows the same steps as decrypt but decodes the recovered bytes as UTF-8 text instead of
     * hex. Every catch branch rethrows, so msg is returned only after a successful doFinal.
     */
    fun decryptMasterKey(encryptedText: String): String {
        var msg = "error "
        try {
            val encryptedData = hexStringToByteArray(encryptedText)
            val iv = this.iv ?: throw IllegalArgumentException("[AESGCMUtil] IV is null.")
            val secretKey = this.secretKey ?: throw IllegalArgumentException("[AESGCMUtil] SecretKey is null.")

            val cipher = Cipher.getInstance(ALGORITHM)
            val parameterSpec = GCMParameterSpec(TAG_BIT_LENGTH, iv)

            cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec)
            val plainTextBytes = cipher.doFinal(encryptedData)

            msg = String(plainTextBytes, StandardCharsets.UTF_8)

        } catch (e: IllegalArgumentException) {
            errorLog("[AESGCMUtil] Decryption Error: ${e.message}")
            throw e
        } catch (e: AEADBadTagException) {
            errorLog("[AESGCMUtil] Decryption Error: Bad authentication tag $e")
            throw e
        } catch (e: Exception) {
            errorLog("[AESGCMUtil] Decryption Error: ${e.localizedMessage}")
            throw e
        }

        return msg

    }
}
