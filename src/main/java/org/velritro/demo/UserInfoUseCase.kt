/*
 * Exposes user-account operations (login, current user, access token, PIN-based local save and
 * check, password change) by handing each call to the injected UserInfoRepository. Only
 * saveUserInfo adds logic: it builds the stored entity from the repository's current DTO, so a
 * login must have filled that DTO first.
 */
package org.velritro.demo

import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import org.velritro.demo.domain.model.domain.UserInfo
import org.velritro.demo.domain.model.remote.CommonResponse
import org.velritro.demo.domain.model.remote.UserInfoDto
import org.velritro.demo.domain.model.remote.request.PassWordChangeReqDto
import org.velritro.demo.domain.toUserEntity
import org.velritro.demo.interfaces.UserInfoRepository

class UserInfoUseCase @Inject constructor(private val userInfoRepository: UserInfoRepository, val lockControlUseCase: LockControlUseCase) {
    suspend fun login(userId: String, userPw: String): Result<UserInfo> = userInfoRepository.login(userId, userPw)

    /**
     * Returns whatever the repository holds at call time, or null if it holds no user.
     */
    fun getCurrentUser(): UserInfo? = userInfoRepository.currentUser.value
    val currentUserDto: UserInfoDto?
        get() = userInfoRepository.currentUserDto.value

    /**
     * Takes only the first emission of the token flow, or null if the flow completes without
     * emitting.
     */
    suspend fun getAccessToken(): String? {
        return userInfoRepository.getAccessToken().firstOrNull()
    }

    suspend fun saveUserInfo(pinCode: String): Result<Unit> {
        // With no current DTO this returns an IllegalStateException wrapped in Result, so
        // saveUserData is never reached.
        val user = userInfoRepository.currentUserDto.value?.toUserEntity(pinCode)
            ?: return Result.failure(IllegalStateException("로그인 정보가 없습니다."))
        return userInfoRepository.saveUserData(user, pinCode)
    }

    suspend fun saveToken(token: String) {
        userInfoRepository.saveAccessToken(token)
    }

    suspend fun verifyPinAndFetchUser(pinCode: String): Result<UserInfo> {
        return userInfoRepository.checkIfPinCodeExists(pinCode)
    }

    suspend fun changePassWord(passWordChangeReqDto: PassWordChangeReqDto): Result<CommonResponse<Unit>> {
        return userInfoRepository.changePassword(passWordChangeReqDto)
    }

    suspend fun isPinCodeExist(): Boolean {
        return userInfoRepository.isPinCodeExist()
    }
}
