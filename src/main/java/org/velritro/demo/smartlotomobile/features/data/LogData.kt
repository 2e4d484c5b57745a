package org.velritro.demo.smartlotomobile.features.data

/**
 * 응답 팩 중 기기로부터 수신된 로그 팩 정보를 나타내는 데이터 클래스입니다.
 * 스마트 로또 자동 로또기 장치로부터 받은 로그 데이터를 나타냅니다.
 *
 * 이 클래스는 장치의 로그 팩을 구성하는 세 부분으로 구성된 다음의 정보를 포함합니다:
 * 1. 현재시간 (ASCII)
 * 2. 컨트롤 코드 (HEX)
 * 3. 에러 코드 (HEX)
 */
data class LogData(
    val time: String,          //(ASCII)
    val controlCode: String,  // 장치의 컨트롤 코드 (HEX)
    val errorCode: String,    // 작동 중 발생한 오류 코드 (HEX)
    val userId: ByteArray,        // 스마트 폰 유저아이디
) {
    // data class의 디폴트 toString() 구현은 ByteArray를 ByteArray@... 로 표시되기에 부적합하므로 Hex String으로 표시하도록 사용자 정의
    override fun toString(): String {
        // Each byte becomes two uppercase hex digits, so -1 prints "FF" and 10 prints "0A". An
        // empty userId prints as ''.
        val userIdHex = userId.joinToString(separator = "") { "%02X".format(it) }
        return "LogData(time='$time', controlCode='$controlCode', errorCode='$errorCode', userId='$userIdHex')"
    }
    //경우에 따라서는 data class의 equals() 디폴트 구현은 부적합할 수 있기에 더 꼼꼼하게 체크할 시는 사용자 정의 로직이 필요 (그때는 아래 hashCode() 메서드도 유사하게 직접 구현해야), 또는 userId: ByteArray 사용을 하지 말고 Byte 사용 생각
    override fun hashCode(): Int {
        // Fields are mixed in with the multiplier 31 in a fixed order: time, controlCode,
        // errorCode, userId.
        var result = time.hashCode()
        result = 31 * result + controlCode.hashCode()
        result = 31 * result + errorCode.hashCode()
        // contentHashCode hashes the bytes themselves, so two LogData with equal field values and
        // equal userId bytes give the same hash even when the arrays are separate objects.
        result = 31 * result + userId.contentHashCode()  // ByteArray는 contentHashCode() 사용
        return result
    }
}
