package org.velritro.demo.smartlotomobile.effect

import org.velritro.demo.domain.model.domain.UserInfo

sealed class LoginState {
    /**
     * Initial, Loading and the other objects carry no data and compare by identity.
     */
    object Initial : LoginState()
    object Loading : LoginState()
    data class Success(val user: UserInfo) : LoginState() // 로그인 요청후 성공
    data class Error(val message: String) : LoginState()

    /**
     * The numbered states follow a login that needs further steps before Success.
     */
    object RequestTerms : LoginState()        // 1. 약관 미동의 시
    object RequestChangePassword : LoginState() // 2. 비번 변경 권고 시
    object ChangePasswordSuccess : LoginState() // 3. 비번 변경 성공 시
}
