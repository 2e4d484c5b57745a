/*
 * Holds one lock's view information as twelve raw string fields, parsed from a comma-separated
 * view response.
 */
package org.velritro.demo.smartlotomobile.features.data

import org.velritro.demo.debug

/**
 * 자물쇠 정보를 관리하는 데이터 클래스
 */
data class LockData(
    val serialNumber: String,
    val uniqueId: String,
    val companyId: String,
    val adminPw: String,
    val masterKey: String,
    val isManual: String,
    val isActive: String,
    val isGuardMode: String,
    val ecdId: String,
    val firmwareVersion: String,
    val lockIdentifier: String,
    val isUpdated: String
) {
    companion object {
        /**
         * 문자열 형태의 뷰 정보를 파싱하여 LockData 객체로 변환
         * 쉼표로 구분된 항목이 12개 이상이어야 하며, 첫 항목은 VV 뒤, 마지막 항목은 | 앞까지 사용
         */
        fun fromString(viewInfo: String): LockData {

            // Items past the twelfth are ignored. Commas inside a value would shift every later
            // field.
            val parts = viewInfo.split(",")

            if (parts.size < 12) {
                throw IllegalArgumentException(
                    "Invalid parts array: insufficient data : $viewInfo, parts size : ${parts.size}"
                )
            }

            val lockSerialNumber = parts[0]

            val returnValue = LockData(
                serialNumber =  if (lockSerialNumber.contains("VV"))  lockSerialNumber.substringAfter("VV") else lockSerialNumber,
                uniqueId =  parts[1],
                companyId = parts[2],
                adminPw = parts[3],
                masterKey = parts[4],
                isManual = parts[5],
                isActive = parts[6],
                isGuardMode = parts[7],
                ecdId = parts[8],
                firmwareVersion = parts[9],
                lockIdentifier = parts[10],
                isUpdated = parts[11].substringBefore("|")
            )

            debug("view lock data : ${returnValue.serialNumber}")
            return returnValue
        }
    }
}
