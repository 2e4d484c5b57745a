package org.velritro.demo.crypto

import java.nio.charset.StandardCharsets

/**
 * AES-GCM of one lock frame. A frame travels as ciphertext + session key (16 bytes) + IV
 * (12 bytes), all in hex; the AES key is the session key masked (XOR) with the lock's admin
 * password, so only a holder of that password can read or write frames.
 *
 * @param randomKey session key in hex as received, or null to make a new random one
 * @param randomIvKey IV in hex as received, or null to make a new random one
 */
class LockAESCipherHelper(randomKey: String?, randomIvKey: String?, adminPw: String) {
    /**
     * Always built, even when key and IV are both given; only its values for a missing one are
     * used.
     */
    private val generated = AESGCMUtil.builder().autoGenKey().autoGenIV()

    /**
     * When generated here, the sender must read it back and append it to the frame.
     */
    val sessionKey: String = randomKey ?: generated.getHexSessionKey()

    val iv: String = randomIvKey ?: generated.getHexIV()

    private val cipher: AESGCMUtil = AESGCMUtil.builder()
        .manualHexKey(maskedKey(sessionKey, adminPw))
        .manualHexIV(iv)

    /** Encrypts a frame given in hex; the result is hex. */
    fun encryptData(plainHex: String): String = cipher.plainText(plainHex).encrypt()

    /** Decrypts a frame body given in hex; the result is hex. */
    fun decryptData(encryptedHex: String): String = cipher.decrypt(encryptedHex)

    /**
     * Each key byte is XORed with the password bytes repeated in a cycle. For example, a 16-byte
     * key with a 5-byte password uses password bytes 0-4 three times, then byte 0 for key byte 15.
     */
    private fun maskedKey(sessionKey: String, adminPw: String): String {
        val key = HexUtils.hexStringToByteArray(sessionKey)
        // UTF-8, so a non-ASCII character contributes several bytes to the cycle.
        val password = adminPw.toByteArray(StandardCharsets.UTF_8)
        for (i in key.indices) {
            if (password.isNotEmpty()) key[i] = (key[i].toInt() xor password[i % password.size].toInt()).toByte()
        }
        return HexUtils.byteArrayToHex(key)
    }
}
