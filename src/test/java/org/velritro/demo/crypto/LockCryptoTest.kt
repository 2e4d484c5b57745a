/*
 * Checks the lock protocol's hex and CRC helpers and the AES cipher helper. Decryption succeeds
 * with the sender's session key, IV and admin password. With any other password, authenticated
 * decryption rejects the data.
 */
package org.velritro.demo.crypto

import javax.crypto.AEADBadTagException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.velritro.demo.smartlotomobile.AppTestRunner

@RunWith(AppTestRunner::class)
class LockCryptoTest {

    @Test
    fun `hex and text convert both ways and CRC-16 MODBUS matches its check value`() {
        val hex = HexUtils.encodeStringToHex("123456789")
        // Each character becomes its two-digit ASCII hex code, so '1' becomes 31.
        assertEquals("313233343536373839", hex)
        assertEquals("123456789", HexUtils.hexToString(hex))
        // The catalogue check value of CRC-16/MODBUS is 0x4B37, sent low byte first.
        assertEquals("374B", HexUtils.crc16ModbusFromHex(hex))
    }

    @Test
    fun `a frame decrypts with its trailer and the admin password, and not with another password`() {
        // With a null key and IV the helper generates its own, and the receiver reads them from
        // sessionKey and iv.
        val sender = LockAESCipherHelper(null, null, "admin-1234")
        val frame = "40403030" + "0A0B0C0D0E0F"
        val encrypted = sender.encryptData(frame)
        assertEquals(32, sender.sessionKey.length)
        assertEquals(24, sender.iv.length)

        val receiver = LockAESCipherHelper(sender.sessionKey, sender.iv, "admin-1234")
        assertEquals(frame, receiver.decryptData(encrypted))

        val stranger = LockAESCipherHelper(sender.sessionKey, sender.iv, "admin-0000")
        // Only the password differs from the receiver's setup, so the password must be part of
        // what the tag authenticates.
        assertThrows(AEADBadTagException::class.java) { stranger.decryptData(encrypted) }
    }
}
