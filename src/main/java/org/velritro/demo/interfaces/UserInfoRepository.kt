/*
 * Declares login, PIN storage and lookup, access token storage and password change. It also
 * exposes the current user as two shared MutableStateFlow properties, one holding the domain
 * UserInfo and one the raw UserInfoDto. Both properties are declared var, so callers can replace
 * the flow objects themselves as well as their values.
 */
package org.velritro.demo.interfaces

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import org.velritro.demo.domain.model.domain.UserInfo
import org.velritro.demo.domain.model.local.UserEntity
import org.velritro.demo.domain.model.remote.CommonResponse
import org.velritro.demo.domain.model.remote.UserInfoDto
import org.velritro.demo.domain.model.remote.request.PassWordChangeReqDto

interface UserInfoRepository {
    suspend fun login(userId: String, userPw: String): Result<UserInfo>

    suspend fun saveUserData(userEntity: UserEntity, pinCode: String): Result<Unit>

    suspend fun isPinCodeExist(): Boolean

    suspend fun checkIfPinCodeExists(pinCode: String): Result<UserInfo>

    var currentUser: MutableStateFlow<UserInfo?>

    var currentUserDto: MutableStateFlow<UserInfoDto?>

    suspend fun getAccessToken(): Flow<String?>

    suspend fun saveAccessToken(token: String)

    /**
     * The Result wraps the server's CommonResponse, whose payload type is Unit.
     */
    suspend fun changePassword(passWordChangeReqDto: PassWordChangeReqDto): Result<CommonResponse<Unit>>
}
