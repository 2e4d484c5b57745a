package org.velritro.demo.domain.model.domain

/**
 * 사용자 정보
 */
data class UserInfo(
    var loginId: String, // 사용자 로그인 Id (PK)
    val userName: String, // 사용자 이름
    val userId:Long, // 사용자 Id
    val pinCode: String? = null, //Vlock App-App 암호화 KEY.
    val termsAgree: Boolean = false, // 이용 약관 또는 정책 등의 동의 여부
    val initPasswd: Boolean = false  // 초기화여부
)
