/*
 * Stateless helpers shared across the app: fixed date patterns, login result strings, a
 * permission-result check, an elapsed-time formatter with Korean units, and functions that read or
 * convert date and time text. Each date function builds its own formatter on every call, so the
 * object holds no state between calls.
 */
package org.velritro.demo

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

object CommonUtil {

    // 날짜 출력 패턴
    // yyyy-MM-dd HH:mm
    const val TIME_DESIRED_PATTERN = "yyyy-MM-dd HH:mm"

    // 이벤트 로그 날짜 패턴
    // yyyyMMddHHmmss
    const val TIME_DESIRED_PATTERN_EVENT_LOG = "yyyyMMddHHmmss"


    // 로그인 오류 결과, 초기 비밀번호 변경이 필요한 경우
    const val LOGIN_RESULT_INIT_PASSWORD = "init_password"
    const val LOGIN_RESULT_TOKEN_INVALID = "token_invalid"



    /**
     * Every field defaults to an empty string, so ServerSettings() with no arguments gives an
     * instance with no server values set.
     */
    data class ServerSettings(
        val appServer: String = "",
        val appProtocol: String = "",
        val apiServer: String = "",
        val apiProtocol: String = ""
    )



    @SuppressLint("InlinedApi")
    fun handlePermissionsResult(myRequestCode: Int, requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        /**
         * The result reports only whether the request code matched: it is true even when some
         * permissions were denied, because denials are only logged.
         */
        return if (requestCode == myRequestCode) {
            permissions.forEachIndexed { i, permission ->
                debug("PermissionsResult", "권한 $permission")
                // grantResults is read by the same index as permissions, so it must be at least as
                // long as permissions or this index throws.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    debug("PermissionsResult", "권한 없음 $permission")
                }
            }
            true
        } else {
            debug("PermissionsResult", "요청 코드가 일치하지 않음: requestCode = $requestCode")
            false
        }
    }




    /**
     * Integer division drops leftover milliseconds, so 3,725,999 ms gives totalSeconds 3725, hours
     * 1, minutes 125 / 60 = 2 and seconds 5.
     */
    fun formatElapsedTime(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        // Only leading zero units are omitted: 3,605,000 ms still prints the zero minutes as "1 시간
        // 0 분 5 초".
        return when {
            hours > 0 -> "$hours 시간 $minutes 분 $seconds 초"
            minutes > 0 -> "$minutes 분 $seconds 초"
            else -> "$seconds 초"
        }
    }

    fun getCurrentTimeFormatted(): String {
        return LocalDateTime.now()
            .format(DateTimeFormatter.ofPattern(TIME_DESIRED_PATTERN))
    }

    fun getCurrentTime(timePatterns: String = TIME_DESIRED_PATTERN): String {
        val currentTimeMillis = System.currentTimeMillis()
        // A fresh SimpleDateFormat on each call means no formatter instance is shared between
        // callers or threads.
        val sdf = SimpleDateFormat(timePatterns, Locale.getDefault())
        return sdf.format(Date(currentTimeMillis))
    }


    fun formatDateTimeWithPatterns(
        dateTimeString: String?,
        inputPattern: String = TIME_DESIRED_PATTERN_EVENT_LOG,  // 기본 입력 패턴
        outputPattern: String = TIME_DESIRED_PATTERN            // 기본 출력 패턴
    ): String {
        // Null or blank input yields an empty string, not the input itself.
        if (dateTimeString.isNullOrBlank()) return ""

        val inputFormat = SimpleDateFormat(inputPattern, Locale.getDefault())
        val outputFormat = SimpleDateFormat(outputPattern, Locale.getDefault())
        return try {
            // With the default patterns, a yyyyMMddHHmmss string comes back as yyyy-MM-dd HH:mm,
            // so the seconds are dropped. Text that does not parse makes SimpleDateFormat.parse
            // throw a ParseException, which the catch below turns into the original string.
            val date = inputFormat.parse(dateTimeString)
            date?.let { outputFormat.format(it) } ?: dateTimeString // 파싱 성공 시 포맷팅, 실패 시 원본 반환
        } catch (e: Exception) {
            errorLog("날짜/시간 변환 오류: ${e.message}. 원본 문자열을 반환합니다: $dateTimeString")
            dateTimeString // 변환 실패 시 원본 문자열 반환
        }
    }

}
