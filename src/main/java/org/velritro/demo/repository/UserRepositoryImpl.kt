/*
 * Serves the user data the app works with from two sources: the server, for password login and
 * password change, and the local user table, for the offline PIN. Server calls go through
 * safeApiCall, with a transform applied to the response body. Both login and a matching PIN
 * publish the signed-in user to currentUser, so collectors see the last user to sign in by either
 * route. Only login also keeps the raw DTO in currentUserDto and stores the access token through
 * TokenManager.
 */
package org.velritro.demo.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.velritro.demo.domain.local.dao.UserDao
import org.velritro.demo.domain.model.domain.UserInfo
import org.velritro.demo.domain.model.local.UserEntity
import org.velritro.demo.domain.model.remote.CommonResponse
import org.velritro.demo.domain.model.remote.UserInfoDto
import org.velritro.demo.domain.model.remote.request.PassWordChangeReqDto
import org.velritro.demo.domain.model.remote.safeApiCall
import org.velritro.demo.interfaces.UserInfoRepository
import org.velritro.demo.remote.ApiService
import org.velritro.demo.request.LoginReqDto
import org.velritro.demo.token.TokenManager

class UserRepositoryImpl @Inject constructor(
    private val apiService: ApiService,
    private val userDao: UserDao,
    private val tokenManager: TokenManager
) : UserInfoRepository {

    /**
     * Starts null and is set by login and by a successful PIN check.
     */
    override var currentUser = MutableStateFlow<UserInfo?>(null)

    /**
     * Only login writes this, so after a PIN sign-in it still holds whatever an earlier login
     * left, or null.
     */
    override var currentUserDto = MutableStateFlow<UserInfoDto?>(null)

    /**
     * On success the access token is kept and the user becomes the current one.
     */
    override suspend fun login(userId: String, userPw: String): Result<UserInfo> = safeApiCall(
        call = { apiService.login(LoginReqDto(userId, userPw)) },
        transform = { body ->
            val login = checkNotNull(body.data) { "로그인 응답에 데이터가 없습니다." }
            val dto = checkNotNull(login.userInfoDto) { "로그인 응답에 사용자 정보가 없습니다." }
            login.accessToken?.let { saveAccessToken(it) }
            currentUserDto.value = dto
            UserInfo(
                loginId = dto.loginId,
                userName = dto.userNameFull,
                userId = dto.userId,
                termsAgree = dto.termsAgree,
                initPasswd = login.initPassword
            ).also { currentUser.value = it }
        }
    )

    /**
     * Registers the PIN with the user's data; a PIN another user already holds is refused.
     */
    override suspend fun saveUserData(userEntity: UserEntity, pinCode: String): Result<Unit> {
        // Any count above zero refuses the PIN before anything is written, so the stored user row
        // stays as it was.
        if (userDao.countOtherUsersWithSpecificPinCode(userEntity.loginId, pinCode) > 0) {
            return Result.failure(IllegalStateException("이미 사용 중인 PIN 번호입니다."))
        }
        // The pinCode argument replaces whatever PIN the entity carried; copy builds a new entity
        // and leaves the argument unchanged.
        userDao.insertUser(userEntity.copy(pinCode = pinCode))
        return Result.success(Unit)
    }

    override suspend fun isPinCodeExist(): Boolean = userDao.countUsersWithPinCode() > 0

    /**
     * The user who registered this PIN becomes the current user; an unknown PIN fails.
     */
    override suspend fun checkIfPinCodeExists(pinCode: String): Result<UserInfo> {
        // A PIN with no matching row fails here and leaves currentUser unchanged.
        val user = userDao.getUserByPinCode(pinCode)
            ?: return Result.failure(NoSuchElementException("PIN 번호가 일치하지 않습니다."))
        // termsAgree and initPasswd are not passed, so a PIN sign-in gets UserInfo's values for
        // them, not the server's.
        return Result.success(
            UserInfo(loginId = user.loginId, userName = user.userName, userId = user.userId, pinCode = user.pinCode)
                .also { currentUser.value = it }
        )
    }

    override suspend fun getAccessToken(): Flow<String?> = tokenManager.accessToken

    override suspend fun saveAccessToken(token: String) {
        tokenManager.saveAccessToken(token)
    }

    /**
     * The identity transform hands back the whole response wrapper, not only its data.
     */
    override suspend fun changePassword(passWordChangeReqDto: PassWordChangeReqDto): Result<CommonResponse<Unit>> =
        safeApiCall(call = { apiService.changePassWord(passWordChangeReqDto) }, transform = { it })
}
