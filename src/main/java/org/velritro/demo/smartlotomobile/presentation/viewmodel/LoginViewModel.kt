/*
 * Drives the login screen by holding screen state in StateFlows, running online login or offline
 * PIN login through the user use case, and handling password change. Results travel two ways:
 * loginState keeps the latest state for rendering, while uiEvent carries one-shot success events
 * with no replay. At construction it restores the remember-id flag, the saved id when that flag is
 * set, and whether a PIN exists. Each restore runs in its own coroutine, so those flows start at
 * their defaults and fill in later. Persisted values live in SharedPreferencesUtil under the
 * USER_ID and SAVED_IDENTIFIER keys.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.shareIn
import org.velritro.demo.ApiError
import org.velritro.demo.NetworkManager
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.UserInfoUseCase
import org.velritro.demo.debug
import org.velritro.demo.errorLog
import org.velritro.demo.domain.model.remote.request.PassWordChangeReqDto
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.effect.LoginState

/**
 * 로그인 기능을 위한 ViewModel
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val userInfoUseCase: UserInfoUseCase,
    val networkManager: NetworkManager
) : ViewModel() {

    // 로그인 상태 관리를 위한 StateFlow
    private val _loginState = MutableStateFlow<LoginState>(
        value = LoginState.Initial
    )
    val loginState: StateFlow<LoginState> = _loginState
    /**
     * Created with no replay and no buffer, so emit suspends until current collectors take the
     * event, and an event emitted while nothing collects is dropped rather than delivered later.
     */
    private val _uiEvent = MutableSharedFlow<LoginState>()
    val uiEvent = _uiEvent.asSharedFlow()

    /**
     * Lazily starts collecting the connectivity flow at the first subscriber and keeps it running
     * for the lifetime of viewModelScope; replay 1 hands late collectors the last known state.
     */
    val networkChangeEvent = networkManager.isConnected()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    // 사용자 입력 필드 관리
    private val _userId = MutableStateFlow("")
    val userId: StateFlow<String> = _userId.asStateFlow()

    // 사용자 입력 필드 관리
    private val _rememberId = MutableStateFlow(false)
    val rememberId: StateFlow<Boolean> = _rememberId.asStateFlow()

    private val _changePassWordResult = MutableStateFlow("")
    val changePassWordResult: StateFlow<String> = _changePassWordResult.asStateFlow()

    private val _hasNewUpdateFlow = MutableStateFlow(false)
    val hasNewUpdateFlow: StateFlow<Boolean> = _hasNewUpdateFlow.asStateFlow()

    private val _isPinCodeExist = MutableStateFlow(false)
    val isPinCodeExist = _isPinCodeExist.asStateFlow()

    private val sharedPreferencesUtil = SharedPreferencesUtil

    /**
     * ViewModel 초기화 시 저장된 ID 로드
     */
    init {
        debug("this hash code : ${this.hashCode()}")
        // Both loaders return at once after launching coroutines, so userId, rememberId and
        // isPinCodeExist read their defaults until the loads finish.
        loadRememberIdState()
        loadPinCodeExistence()
    }

    /**
     * 로그인 시도
     */
    fun login(userId: String, password: String, isSaveId: Boolean) {
        // A blank id or password skips the request and goes straight to Error, without a Loading
        // step.
        if (userId.isNotBlank() && password.isNotBlank()) {
            viewModelScope.launch {
                _loginState.value = LoginState.Loading

                val loginResult = userInfoUseCase.login(_userId.value, password)
                loginResult.fold(
                    onSuccess = { info ->

                        userInfoUseCase.lockControlUseCase.uploadEventLogs(null)

                        if (info.initPasswd){
                            // A required password change stops here: no uiEvent is emitted and the
                            // id is not saved, so the screen must react to this state itself.
                            _loginState.value =  LoginState.RequestChangePassword
                        } else {
                            _loginState.value = LoginState.Success(info)
                            // The same Success goes to both flows: the state for rendering and the
                            // event for one-shot handling by a collector.
                            _uiEvent.emit(LoginState.Success(info))

                            if (isSaveId) {
                                // Saving depends only on the isSaveId argument, not on the
                                // rememberId flow.
                                saveUserId(userId)
                            }
                            debug("LoginViewModel", "로그인 성공: ${info.userName}")
                        }

                    },
                    onFailure = { error ->
                        when(error){
                            is ApiError.NetworkError -> {
                                // 네트워크 에러 로그 기록
                                Log.e("LoginVM", "네트워크 오류", error.cause)
                                // 사용자에게 보여줄 에러 메시지 설정
                                _loginState.value = LoginState.Error(context.getString(R.string.msg_network_unstable_check_connection))
                            }
                            is ApiError.ApiResultError -> {
                                Log.e("LoginViewModel", "로그인 실패: ${error.message}", error)
                                // For API result errors the server message is shown as it is.
                                _loginState.value = LoginState.Error(error.message)
                            }

                            else -> {
                                Log.e("LoginViewModel", "로그인 실패: ${error.message}", error)
                                // Any other error uses its message, or the generic unknown-error
                                // text when the message is null.
                                _loginState.value =
                                    LoginState.Error(error.message ?: context.getString(R.string.msg_unknown_error))
                            }
                        }
                    }
                )

            }
        } else {
            _loginState.value = LoginState.Error(context.getString(R.string.msg_enter_id_pw))
        }
    }

    /**
     * 오프라인 로그인 시도 (PIN 코드 사용)
     */
    fun loginOffline(pinCode: String) {
        // Set before launching, so Loading is visible as soon as the call returns.
        _loginState.value = LoginState.Loading

        viewModelScope.launch {
            // Every failure, whatever its cause, is reported with the PIN-not-found message.
            userInfoUseCase.verifyPinAndFetchUser(pinCode).fold(
                onSuccess = { info ->
                    _loginState.value = LoginState.Success(info)
                    _uiEvent.emit(LoginState.Success(info))
                },
                onFailure = { _loginState.value = LoginState.Error(context.getString(R.string.msg_not_find_pin_code)) }
            )
        }
    }
    fun setUserId(id: String){
        // login sends _userId.value rather than its own argument, so this must hold the entered id
        // before login is called.
        _userId.value = id
    }

    /**
     * 사용자 ID 저장
     * SharedPreferences에 저장
     *
     * @param id 저장할 사용자 ID
     */
    fun saveUserId(id: String) {
        viewModelScope.launch {
            sharedPreferencesUtil.saveString(SharedPreferencesUtil.Keys.USER_ID, id)
        }
    }

    fun changePassWord(passWordChangeReqDto: PassWordChangeReqDto) {
        // Runs on Dispatchers.IO; writing StateFlow values and emitting to the SharedFlow work
        // from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Success resets changePassWordResult and emits ChangePasswordSuccess once. Failure
            // leaves uiEvent untouched and stores the error message, or "unknown" when it is null.
            userInfoUseCase.changePassWord(passWordChangeReqDto).fold(
                onSuccess = { resultDto ->
                    _changePassWordResult.value = ""
                    _uiEvent.emit(LoginState.ChangePasswordSuccess)
                },
                onFailure = { error ->
                    _changePassWordResult.value = error.message ?: "unknown"
                    errorLog("uniqueKeys 실패: ${error.message}", error)
                }
            )
        }
    }

    /**
     * 저장된 사용자 ID 로드
     * SharedPreferences에서 로드
     */
    private fun loadUserId() {
        viewModelScope.launch {
            // The let only skips a null return, so a missing key still writes the default into
            // _userId.
            sharedPreferencesUtil.getString(
                SharedPreferencesUtil.Keys.USER_ID,
                ""
            )?.let { _userId.value = it }
        }
    }

    private fun loadRememberIdState() {
        viewModelScope.launch {
            val savedState = sharedPreferencesUtil.getBoolean(
                SharedPreferencesUtil.Keys.SAVED_IDENTIFIER,
                false
            )
            _rememberId.value = savedState
            // The saved id is loaded only after the flag reads true, so an id left in storage
            // while the flag is off is never shown.
            if(savedState){
                loadUserId()
            }
        }
    }

    fun setRememberIdState(isChecked: Boolean) {
        viewModelScope.launch {
            // The flow is updated before the write, so observers see the toggle without waiting
            // for storage.
            _rememberId.value = isChecked
            sharedPreferencesUtil.saveBoolean(
                SharedPreferencesUtil.Keys.SAVED_IDENTIFIER,
                isChecked
            )
        }
    }

    private fun loadPinCodeExistence(){
        viewModelScope.launch(Dispatchers.IO) {
            // Queried on Dispatchers.IO; isPinCodeExist stays false until this result arrives.
            userInfoUseCase.isPinCodeExist().let {
                _isPinCodeExist.value = it
            }
        }
    }

    /**
     * ViewModel 파괴 시 호출
     */
    override fun onCleared() {
        super.onCleared()
        debug("onCleared !")
    }

}
