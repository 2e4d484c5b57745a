package org.velritro.demo.crypto

import java.nio.charset.StandardCharsets

/**
 * Hex conversions of the lock protocol: bytes and text to and from uppercase hex, and the
 * CRC-16/MODBUS of a frame given in hex.
 */
object HexUtils {
    fun byteArrayToHex(bytes: ByteArray): String = AESGCMUtil.byteArrayToHexString(bytes)

    fun hexStringToByteArray(hex: String): ByteArray = AESGCMUtil.hexStringToByteArray(hex)

    fun encodeStringToHex(text: String): String = AESGCMUtil.stringToHex(text)

    fun hexToString(hex: String): String = String(hexStringToByteArray(hex), StandardCharsets.UTF_8)

    /**
     * CRC-16/MODBUS (init 0xFFFF, reflected polynomial 0xA001) of the bytes the hex string holds,
     * as four hex digits, low byte first as Modbus sends it.
     */
    fun crc16ModbusFromHex(hex: String): String {
        // For example, "313233343536373839" (the text 123456789) gives CRC 0x4B37, which is
        // returned as "374B".
        var crc = 0xFFFF
        for (byte in hexStringToByteArray(hex)) {
            // The mask stops a negative byte from setting the high bits through sign extension.
            crc = crc xor (byte.toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        // The low byte is printed first, so 0x4B37 becomes "374B".
        return "%02X%02X".format(crc and 0xFF, crc ushr 8)
    }
}
