/*
 * Stand-in for the smart padlock (a device, not rebuilt here): it answers the lock protocol as
 * features/common/RequestUtil.kt, BleManagerImpl and UsbManagerImpl define it. A frame travels as
 * AES-GCM ciphertext + session key (16 bytes) + IV (12 bytes), the AES key being the session key
 * masked with the lock's admin password; inside is "@RED", a 2-byte length, the data, a
 * CRC-16/MODBUS and CR LF. The lock checks the CRC, answers RESTART, WAKE_UP, ALIVE (its state)
 * and VIEW (its serial and settings), and carries out LOCK / UNLOCK / DETACH when VIEW came first
 * and the frame names its serial, key and cid. It can also send its status unasked, and be made
 * unreachable, when the transport fails to deliver the app's frames.
 */
package org.velritro.stub.lock

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class LockStandIn(
    val serialNumber: String,
    private val adminPw: String,
    private val key: String,
    private val cid: String
) {
    /** C closed, O opened, U unshackled. */
    @Volatile
    var state = 'C'
        private set

    /** The commands received, in order. */
    val received: MutableList<Char> = java.util.Collections.synchronizedList(mutableListOf())

    private var viewed = false

    /** False while the app's frames don't get through to the lock (a cable or radio glitch). */
    @Volatile
    var reachable = true

    /** The status frame the lock sends on its own, as its answer to ALIVE reads. */
    fun status(): ByteArray = encrypt("A4F$state,0\r\n")

    /** The answer to one frame from the app, or null for a frame the lock can't read. */
    fun answer(frame: ByteArray): ByteArray? {
        if (frame.size <= TRAILER) return null
        val sessionKey = frame.copyOfRange(frame.size - TRAILER, frame.size - 12)
        val iv = frame.copyOfRange(frame.size - 12, frame.size)
        val plain = runCatching { cipher(Cipher.DECRYPT_MODE, sessionKey, iv).doFinal(frame, 0, frame.size - TRAILER) }
            .getOrNull() ?: return null
        if (String(plain, 0, 4, Charsets.US_ASCII) != "@RED") return null
        val length = ((plain[4].toInt() and 0xFF) shl 8) or (plain[5].toInt() and 0xFF)
        val data = plain.copyOfRange(6, 6 + length - 2)
        if (crc(plain.copyOfRange(4, 6) + data) != plain.copyOfRange(4 + length, 6 + length).toList()) return null
        // Data: 'T', yyMMddHHmm, the command, then its arguments, and the user id (20 bytes).
        val command = data[11].toInt().toChar()
        received += command
        return encrypt(
            when (command) {
                'r', 'W' -> "${command}A"
                'A' -> "A4F$state,0\r\n"
                'V' -> {
                    viewed = true
                    "VV$serialNumber,UID-$serialNumber,COMPANY,$adminPw,MK,0,1,0,ECD,1.0,$serialNumber,0|"
                }
                'C', 'O', 'U' -> {
                    val keyCid = String(data, 13, data.size - 13 - USER_ID, Charsets.UTF_8)
                    if (viewed && keyCid == "$serialNumber,$key,$cid") {
                        state = command
                        "${command}A"
                    } else {
                        "${command}E"
                    }
                }
                else -> "${command}E"
            }
        )
    }

    private fun encrypt(text: String): ByteArray {
        val body = text.toByteArray(Charsets.UTF_8)
        val plain = "@RED".toByteArray() + byteArrayOf(0, body.size.toByte()) + body
        val random = SecureRandom()
        val sessionKey = ByteArray(16).also(random::nextBytes)
        val iv = ByteArray(12).also(random::nextBytes)
        return cipher(Cipher.ENCRYPT_MODE, sessionKey, iv).doFinal(plain) + sessionKey + iv
    }

    private fun cipher(mode: Int, sessionKey: ByteArray, iv: ByteArray): Cipher {
        val password = adminPw.toByteArray()
        val aesKey = ByteArray(16) { (sessionKey[it].toInt() xor password[it % password.size].toInt()).toByte() }
        return Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv)) }
    }

    /** CRC-16/MODBUS, low byte first. */
    private fun crc(bytes: ByteArray): List<Byte> {
        var crc = 0xFFFF
        for (byte in bytes) {
            crc = crc xor (byte.toInt() and 0xFF)
            repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
        }
        return listOf((crc and 0xFF).toByte(), (crc ushr 8).toByte())
    }

    private companion object {
        const val TRAILER = 28
        const val USER_ID = 20
    }
}
