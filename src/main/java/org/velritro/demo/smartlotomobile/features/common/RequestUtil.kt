/*
 * Builds hex request frames for lock commands and turns hex log responses into LogData entries.
 * Both builders make the same frame: the start marker encoded to hex, a four-digit hex length, the
 * data, a CRC from HexUtils.crc16ModbusFromHex over length plus data, and END_STRING, then
 * right-pad it with '0' to a multiple of 16 characters. Their data begins with "T", a
 * minute-resolution timestamp and the command text, and ends with the user id bytes.
 * processLogHexData works the other way, cutting one log section out of a hex response and
 * splitting it into fields.
 */
package org.velritro.demo.smartlotomobile.features.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.velritro.demo.debug
import org.velritro.demo.crypto.HexUtils
import org.velritro.demo.crypto.KeyDecryptedData
import org.velritro.demo.smartlotomobile.data.LockControlCommand
import org.velritro.demo.smartlotomobile.features.data.LockData
import org.velritro.demo.smartlotomobile.features.data.LogData

/**
 * 각종 요청 전문을 생성하는 유틸리티 클래스
 */
object RequestUtil {
    private const val START_STRING = "@RED"
    /**
     * Already hex, so it is appended as is, while START_STRING is hex-encoded before use.
     */
    private const val END_STRING = "0D0A"
    private const val ENCRYPT_START_STRING = "@@"
    private const val ENCRYPT_END_STRING = "##"

    fun getBasicRequest(controlCode: LockControlCommand,
                        userId: ByteArray,
                        functionCode: String? = null): String {

        var functionCodeString = functionCode ?: ""

        val startString = HexUtils.encodeStringToHex(START_STRING)

        val requestValue = "T" + getNowDate() + controlCode.command + functionCodeString
        val dataValue = HexUtils.encodeStringToHex(requestValue) + HexUtils.byteArrayToHex(userId)

        // Two hex characters make one byte, so this is the data's size in bytes.
        val dataLength = dataValue.length / 2
        // Writes the byte count plus two as four uppercase hex digits; for example, 20 data bytes
        // give 22, written "0016".
        val length = "%04X".format(dataLength + 2).uppercase(Locale.getDefault())

        // CRC 계산을 위한 데이터
        val crcData = length + dataValue
        // The CRC covers the length field and the data, but not the start marker.
        val crc = HexUtils.crc16ModbusFromHex(crcData)

        val returnValue =
            startString + length + dataValue + crc + END_STRING

        return padToMultipleOf16(returnValue)
    }

    fun getControlRequest(viewInfo: LockData,
                          controlCode: LockControlCommand,
                          userId: ByteArray,
                          keyDecryptedData: KeyDecryptedData, isMasterKey: Boolean) : String {

        debug("isMasterKey : $isMasterKey")
        val startString = HexUtils.encodeStringToHex(START_STRING)

        val requestValue = "T" + getNowDate() + controlCode.command
        val byte = (if (isMasterKey) { '1' } else { '0' }).code.toByte()
        val hexMasterKeyFlag = Integer.toHexString(byte.toInt() and 0xFF)
        // Serial number, key and cid are joined with commas into one text field, which is then
        // hex-encoded.
        val keyCid = viewInfo.serialNumber + "," + keyDecryptedData.key + "," + keyDecryptedData.cid
        debug("view info : ${viewInfo.serialNumber}")
        debug("keyDecryptedData info : cid=${keyDecryptedData.cid}")
        val dataValue = HexUtils.encodeStringToHex(requestValue) + hexMasterKeyFlag + HexUtils.encodeStringToHex(keyCid) +  HexUtils.byteArrayToHex(userId)
        val dataLength = dataValue.length / 2
        val length = "%04X".format(dataLength + 2).uppercase(Locale.getDefault())

        // CRC 계산을 위한 데이터
        val crcData = length + dataValue
        val crc = HexUtils.crc16ModbusFromHex(crcData)

        val returnValue =
            startString + length + dataValue + crc + END_STRING

        debug( "requestValue", "length : ${returnValue.length}")

        return padToMultipleOf16(returnValue)
    }

    /**
     * Gives ten digits: two-digit year, month, day, hour and minute, so requests carry minute
     * precision.
     */
    private fun getNowDate(): String {
        val date = Date()
        return SimpleDateFormat("yyMMddHHmm", Locale.getDefault()).format(date)
    }

    /**
     * @RED 로 시작하고 VV 를 포함하는 뷰 응답인지 확인
     */
    fun isValidViewFormat(input: String?): Boolean {
        // A null input gives false.
        return input?.let {
            it.startsWith("@RED") && it.contains("VV")
        } ?: false
    }

    fun padToMultipleOf16(requestValue: String): String {
        val currentLength = requestValue.length

        if (currentLength % 16 == 0) {
            return requestValue
        }

        // For example, a 37-character request has 37 % 16 = 5, so 11 '0's are added to reach 48.
        val paddingLength = 16 - (currentLength % 16)
        var paddedRequestValue = requestValue
        paddedRequestValue = paddedRequestValue.padEnd(currentLength + paddingLength, '0')

        return paddedRequestValue
    }

    /**
     * 로그 데이터 생성
     */
    fun processLogHexData(hexData: String): List<LogData>? {
        // Takes the hex between the first "4C4C" and the next "7C", both on byte boundaries;
        // returns null when there is none.
        val logPattern = "^(?:..)*?4C4C((?:..)*?)7C".toRegex()
        val matchResult = logPattern.find(hexData)

        return matchResult?.let {
            val fullLogData = it.groupValues[1] // 원본 로그 데이터 추출
            val logEntries = mutableListOf<LogData>()

            // Entries are separated by hex "2C", with one leading separator dropped first. The bytes
            // are spaced apart first, so a separator only matches a whole byte.
            val processedData = fullLogData
                .removePrefix("2C") // 맨 앞의 2C 제거
                .chunked(2).joinToString(" ")
                .split("2C")        // 나머지 2C로 분할

            // Empty pieces, such as one left by a trailing separator, are skipped.
            processedData.filter { it.isNotEmpty() }.forEachIndexed { index, chunk ->
                println("Chunk $index: $chunk")
                // 상세 파싱 로직 추가
                val details = chunk.split("5F").map { it.replace(" ", "") }.filter { it.isNotEmpty() }

                // Only chunks with at least four fields become entries. Shorter ones are dropped
                // without error.
                if (details.size > 3) {
                    val log = LogData(
                        time = HexUtils.hexToString(details[0]),
                        controlCode = HexUtils.hexToString(details[1]),
                        errorCode = HexUtils.hexToString(details[2]),
                        userId = HexUtils.hexStringToByteArray(details[3].take(40))
                    )
                    logEntries.add(log)
                }

            }
            // When the log section is found but holds no full entries, the result is an empty list
            // rather than null.
            logEntries
        }
    }
}
