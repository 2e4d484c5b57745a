/*
 * Drives the lock control screen by wiring the USB and BLE managers' callbacks into LiveData and
 * flows the UI observes, sending commands to the device and turning each reply into status,
 * alerts, toasts and event logs. Replies from both links meet in receiveCommandAndUpdateUI, which
 * passes LOCK, UNLOCK and DETACH results on to addLockEventLog and updateLockState. The task id is
 * re-read from SharedAppStateManager on each use, so a task auth must be selected there before the
 * view model is built. The auto-mode flags and jobs are read by the reply handlers and reset by
 * stopRepeatingAutoTask, and onCleared cancels the alive job and releases both links.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.velritro.demo.ApiError
import org.velritro.demo.CommonUtil
import org.velritro.demo.KeyStoreManager
import org.velritro.demo.LockControlUseCase
import org.velritro.demo.NetworkManager
import org.velritro.demo.TaskUseCase
import org.velritro.demo.UserInfoUseCase
import org.velritro.demo.debug
import org.velritro.demo.warn
import org.velritro.demo.domain.model.domain.EventLog
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.TaskAuth
import org.velritro.demo.domain.model.local.EventLogEntity
import org.velritro.demo.smartlotomobile.AppCoroutineScope
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.data.LockControlCommand
import org.velritro.demo.smartlotomobile.features.bluetooth.BluetoothPermissionHelper
import org.velritro.demo.smartlotomobile.features.bluetooth.DeviceConnectivityManager
import org.velritro.demo.smartlotomobile.features.common.OnCurrentStateListener
import org.velritro.demo.smartlotomobile.features.common.OnReceivedDataUpdatedListener
import org.velritro.demo.smartlotomobile.features.common.RequestUtil
import org.velritro.demo.smartlotomobile.features.data.LockAction
import org.velritro.demo.smartlotomobile.features.data.LockState
import org.velritro.demo.smartlotomobile.features.data.LockStatus
import org.velritro.demo.smartlotomobile.features.data.LogData
import org.velritro.demo.Constants

/**
 * The application context is cast to Application for AndroidViewModel. Unlike the other
 * dependencies, deviceConnectivityManager is public.
 */
@HiltViewModel
class LockControlViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    val deviceConnectivityManager: DeviceConnectivityManager,
    private val keyStoreManager: KeyStoreManager,
    private val lockControlUseCase: LockControlUseCase,
    private val taskUseCase: TaskUseCase,
    private val userInfoUseCase: UserInfoUseCase,
    private val networkManager: NetworkManager,
) : AndroidViewModel(applicationContext as Application) {

    /**
     * Each read goes to SharedAppStateManager and throws if no task auth is selected. loadTaskAuth
     * reads it during init when a user is logged in, so the selection must exist before
     * construction.
     */
    private val taskId get() = SharedAppStateManager.selectedTaskAuth.value!!.taskId

    private val _lockPoint = MutableLiveData<LockPoint>()
    val lockPoint: LiveData<LockPoint> = _lockPoint

    private val _selectedTaskAuth = MutableLiveData<TaskAuth>()
    val selectedTaskAuth: LiveData<TaskAuth> = _selectedTaskAuth

    /**
     * This is a snapshot taken once at construction and does not follow later network changes.
     * sendLockCommand and addLockEventLog query networkManager again each time instead.
     */
    val isNetworkConnected: Boolean = networkManager.isConnected().value

    // LiveData
    private val _currentLockStatus = MutableLiveData(LockStatus(LockState.UNLINKED, LockAction.DO_NOTHING))
    /**
     * The status starts as UNLINKED with DO_NOTHING and changes only when a link reports a state
     * or a reply is handled.
     */
    val currentLockStatus: LiveData<LockStatus> = _currentLockStatus

    private val _isSerialConnecting = MutableLiveData(false)
    /**
     * This is true only while USB reports UNLINKED together with a CONNECT action. While it is
     * true, BLE state updates are dropped so they cannot overwrite a USB connection in progress.
     */
    val isSerialConnecting: LiveData<Boolean> = _isSerialConnecting

    private val _showBluetoothScanDialog = MutableLiveData(false)
    val showBluetoothScanDialog: LiveData<Boolean> = _showBluetoothScanDialog

    private val _eventLogs = MutableStateFlow<List<EventLog>>(emptyList())
    val eventLogs: StateFlow<List<EventLog>> = _eventLogs.asStateFlow()

    /**
     * Replaces the whole list with the logs for the selected task and the current user. It needs a
     * logged-in user because of the !! on getCurrentUser.
     */
    fun fetchEventLogs() {
        viewModelScope.launch {
            debug("taskUseCase.getSelectedTaskId() : ${taskId}")
            _eventLogs.value = lockControlUseCase.getEventLogs(taskId, userInfoUseCase.getCurrentUser()!!.userId)
        }
    }

    private val _isKeyValid = MutableStateFlow(true)
    val isKeyValid: StateFlow<Boolean> = _isKeyValid.asStateFlow()

    /**
     * The single extra slot lets tryEmit from the non-suspending handlers succeed without
     * suspending when a collector is slow. With no collector, emitted messages are not kept.
     */
    private val _toastEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toastEvent: SharedFlow<String> = _toastEvent

    /**
     * Holds the initial prompt until a successful lock command, log read or reset clears it to an
     * empty string.
     */
    private val _alertMessage = MutableLiveData<String>("자물쇠를 연결해주세요")
    val alertMessage: LiveData<String> = _alertMessage

    /**
     * Init blocks and property initializers run in declaration order, so this runs before the
     * second init. loadTaskAuth only launches a coroutine and needs none of the later fields.
     */
    init {
        loadTaskAuth()
    }

    /**
     * Builds the 20-byte identifier sent with every control request. The login id's bytes fill the
     * front, cut off at 20 bytes, and the rest stay 0xFF. For example, "abc" gives 3 bytes
     * followed by 17 bytes of 0xFF, and with no user all 20 bytes are 0xFF. Being lazy, it is
     * computed once, so a later change of user is not reflected.
     */
    private val userIdentifierBytes : ByteArray by lazy {
        ByteArray(20) { 0xFF.toByte() }.apply {
            userInfoUseCase.getCurrentUser()?.loginId?.toByteArray()?.let {
                it.copyInto(this, 0, 0, minOf(20, it.size))
            }
        }
    }

    /**
     * Registers the USB receiver, probes for a USB device, gives both links the same identifier
     * bytes and then installs this view model's listeners on both managers.
     */
    init {
        debug("init !!")
        deviceConnectivityManager.usbManagerImpl.registerUsbReceiver()
        deviceConnectivityManager.usbManagerImpl.detectUsbDevice()
        deviceConnectivityManager.bleManagerImpl.userId = userIdentifierBytes
        deviceConnectivityManager.usbManagerImpl.userId = userIdentifierBytes
        setupUsbHelperListeners()
        setupBluetoothHelperListeners()
    }

    /**
     * With no logged-in user nothing is loaded and selectedTaskAuth keeps no value.
     */
    private fun loadTaskAuth() {
        viewModelScope.launch {
            val userLoginId = userInfoUseCase.getCurrentUser()?.loginId
            if (userLoginId != null) {
                _selectedTaskAuth.value = taskUseCase.getCurrentTaskAuth(userLoginId, taskId)
            }
        }
    }

    /**
     * Stops the alive job before releasing USB and then closes and disconnects BLE.
     */
    override fun onCleared() {
        super.onCleared()
        debug("LockControlViewModel onCleared()")
        stopRepeatingAliveMethod()
        deviceConnectivityManager.usbManagerImpl.release(true)
        deviceConnectivityManager.bleManagerImpl.close()
        deviceConnectivityManager.bleManagerImpl.disconnectDevice()
    }

    /**
     * isKeyValid is reset before loading so an invalid-key flag from an earlier lock point does
     * not carry over. If no lock point is found, the previous value stays in lockPoint. The taskId
     * parameter shadows the property here.
     */
    fun fetchLockPoint(lockPointId:Long, taskId: Long) {
        _isKeyValid.value = true

        viewModelScope.launch {
            debug("lockPointId : $lockPointId, taskId :$taskId")
            val lockPoint = taskUseCase.getLockPoint(lockPointId, taskId)
            lockPoint?.let {
                debug("getLockPoint !")
                _lockPoint.value = it
            } ?: run {
                debug("getLockPoint nulll !")
            }
        }
    }

    /**
     * Every USB state update reaches currentLockStatus. A CONNECT action also hides the BLE scan
     * dialog and closes any open BLE link, so USB takes over.
     */
    private fun setupUsbHelperListeners() {
        // 상태 업데이트 리스너
        deviceConnectivityManager.usbManagerImpl.setOnCurrentStateUpdatedListener(object : OnCurrentStateListener {
            override fun onCurrentStateUpdated(lockStatus: LockStatus) {
                debug("USB onCurrentStateUpdated : ${lockStatus}")
                _currentLockStatus.postValue(lockStatus)
                _isSerialConnecting.postValue(lockStatus.currentState == LockState.UNLINKED && lockStatus.currentLockAction == LockAction.CONNECT)
                if(lockStatus.currentLockAction == LockAction.CONNECT) {
                    _showBluetoothScanDialog.value = false
                    if (deviceConnectivityManager.bleManagerImpl.isConnected()) {
                        deviceConnectivityManager.bleManagerImpl.close()
                    }
                }
                if(lockStatus.currentLockAction == LockAction.CONNECT && deviceConnectivityManager.bleManagerImpl.isConnected()) {
                    // BLE 연결 상태는 변경하지 않음
                }
            }
        })

        // 데이터 수신 리스너
        deviceConnectivityManager.usbManagerImpl.setOnReceivedDataUpdatedListener(object : OnReceivedDataUpdatedListener {
            override fun onReceivedDataUpdated(returnValue: String, command: LockControlCommand, resultCode: String) {
                debug("USB onReceivedDataUpdated command : ${command}, returnValue : ${returnValue}")
                receiveCommandAndUpdateUI(command, returnValue, resultCode)
            }
        })
    }

    /**
     * A BLE state update is posted only while isSerialConnecting is false. Because the USB side
     * sets that flag with postValue, a value not yet applied is not seen here.
     */
    private fun setupBluetoothHelperListeners() {
        // 상태 업데이트 리스너
        deviceConnectivityManager.bleManagerImpl.setOnCurrentStateUpdatedListener( object : OnCurrentStateListener {
            override fun onCurrentStateUpdated(lockStatus: LockStatus) {
                debug("Bluetooth onCurrentStateUpdated : ${lockStatus}")
                if (_isSerialConnecting.value == false) {
                    _currentLockStatus.postValue(lockStatus)
                }
            }
        })

        // 데이터 수신 리스너
        debug("setOnReceivedDataUpdatedListener !")

        deviceConnectivityManager.bleManagerImpl.setOnReceivedDataUpdatedListener(object : OnReceivedDataUpdatedListener {
            override fun onReceivedDataUpdated(returnValue: String, command: LockControlCommand, resultCode: String) {
                debug("Bluetooth onReceivedDataUpdated command : ${command}, returnValue : ${returnValue}")
                receiveCommandAndUpdateUI(command, returnValue, resultCode)
            }
        })
    }

    // LiveData observers
    fun observeLockStatusChanges() {
        // Each call adds another observer that only logs and stays registered for the life of the
        // LiveData.
        _currentLockStatus.observeForever { status ->
            debug("status : $status")
        }
    }

    /**
     * Runs in AppCoroutineScope rather than viewModelScope. When the network is up, the server
     * must accept the key before anything is sent. Offline sends skip that check.
     */
    fun sendLockCommand(command: LockControlCommand) {

        debug("sendLockCommand !")

        AppCoroutineScope.scope.launch {
            if (networkManager.isConnected().value) {
                // 서버에서 키 유효성 확인
                if (!checkKeyValidity()) {
                    // An invalid key stops the send here, and checkKeyValidity has already updated
                    // isKeyValid.
                    val errorMessage = this@LockControlViewModel.applicationContext.getString(R.string.invalid_key)
                    _toastEvent.emit(errorMessage)
                    return@launch
                }
            }

            // USB is checked first, so when both links are up the command goes over USB. With
            // neither link up, a toast is shown and nothing is sent.
            val result = when {
                deviceConnectivityManager.usbManagerImpl.isConnected -> {
                    deviceConnectivityManager.usbManagerImpl.executeControlRequest(command, userIdentifierBytes)
                }

                deviceConnectivityManager.bleManagerImpl.isConnected() -> {
                    deviceConnectivityManager.bleManagerImpl.executeControlRequest(command, userIdentifierBytes)
                }

                else -> {
                    warn("device not found")
                    _toastEvent.emit( "No devices are connected.")
                    return@launch
                }
            }

            // Only a failed Result produces a toast, and a null exception message falls back to a
            // generic text.
            if (result.exceptionOrNull() != null) {
                val errorMessage = result.exceptionOrNull()?.message ?: "unknown error"
                _toastEvent.emit(errorMessage)
            }
        }
    }

    /**
     * stopRepeatingAliveMethod cancels and clears this job; both onCleared and
     * stopRepeatingAutoTask call it. A null job makes the call a no-op.
     */
    private var aliveJob: Job? = null

    private fun stopRepeatingAliveMethod() {
        aliveJob?.cancel()
        aliveJob = null
    }

    /**
     * stopRepeatingAutoTask uses this as the start point when it posts the final elapsed time.
     */
    private var autoModeStartTime: Long =0
    private var timerJob: Job? = null
    private var autoControlJob: Job? = null

    private val _logText = MutableLiveData<String>("")
    val logText: LiveData<String> = _logText

    private var autoModeInterval: Long = 1000L
    private val _isAutoModeEnabled = MutableLiveData(false)
    val isAutoModeEnabled: LiveData<Boolean> = _isAutoModeEnabled
    /**
     * While this is true, ALIVE replies are ignored, and a failed lock command after the first one
     * ends auto mode.
     */
    private var isRunningAutoTask: Boolean = false
    /**
     * updateLockState clears this after every reply it handles, so only the first reply can count
     * as first.
     */
    private var isFirstCommandInAutoMode: Boolean = false
    private val _elapsedTime = MutableLiveData("0")
    val elapsedTime: LiveData<String> = _elapsedTime

    fun showBluetoothScanDialog() {
        _showBluetoothScanDialog.value = true
    }

    fun dismissBluetoothScanDialog() {
        _showBluetoothScanDialog.value = false
    }

    /**
     * A result of RESULT_OK opens the scan dialog; any other result logs an error and shows a
     * toast.
     */
    fun handleBluetoothActivityResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            debug("Bluetooth", "블루투스 활성화됨")
            showBluetoothScanDialog()
        } else {
            Log.e("Bluetooth", "사용자가 블루투스를 활성화하지 않음")
            _toastEvent.tryEmit(applicationContext.getString(R.string.bluetooth_required))
        }
    }

    /**
     * The checks run in order. With no adapter, a toast is shown and the method stops. If
     * permissions are missing, they are requested, or nothing happens when activity is null. If
     * the adapter is off, a toast is shown. Only when all checks pass does the scan dialog open.
     */
    fun checkAndRequestBluetooth(activity: Activity?) {
        val bluetoothManager = applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter

        if (bluetoothAdapter == null) {
            _toastEvent.tryEmit("해당 기기는 Bluetooth 지원하지 않습니다.")
            return
        }

        if (!BluetoothPermissionHelper.hasBluetoothPermissions(applicationContext)) {
            activity?.let {
                BluetoothPermissionHelper.requestBluetoothPermissions(it)
            }
        } else if (!bluetoothAdapter.isEnabled) {
            _toastEvent.tryEmit("블루투스를 활성화해주세요.")
        } else {
            showBluetoothScanDialog()
        }
    }

    /**
     * This is the shared handler for replies from both links. Only result code "A" counts as
     * success, so for example LOCK with "A" logs a successful event and ends with the state
     * CLOSED.
     */
    private fun receiveCommandAndUpdateUI(command: LockControlCommand, returnValue: String, resultCode:String) {

        debug("receiveCommandAndUpdateUI command : ${command}, returnValue :" + returnValue)
        var isSuccess = false
        when (resultCode) {
            "A"-> isSuccess = true
            else -> isSuccess = false
        }

        debug("isSuccess : $isSuccess, resultCode :$resultCode")

        when (command) {
            LockControlCommand.LOCK, LockControlCommand.UNLOCK, LockControlCommand.DETACH -> {
                addLockEventLog(command, isSuccess)

                // On failure the state is kept but the pending action goes back to DO_NOTHING.
                // updateLockState still runs afterwards to post any failure alert.
                if (!isSuccess) {
                    _toastEvent.tryEmit("${command.description} 에 실패하였습니다. 다시 시도해주세요.")
                    _currentLockStatus.value?.let {
                        _currentLockStatus.postValue(it.copy(currentLockAction = LockAction.DO_NOTHING))
                    }
                }
                updateLockState(returnValue, command, isSuccess)
            }

            LockControlCommand.VIEW_LOG -> {
                // A null result means the data could not be parsed and only sets an alert. An
                // empty list shows the no-log text. Otherwise entries are numbered from 1, one per
                // line, so two entries become "1번 : …\n2번 : …\n".
                val processedLogData: List<LogData>? = RequestUtil.processLogHexData(returnValue)
                if (processedLogData == null) {
                    _alertMessage.postValue("로그 처리 오류: 정상적으로 동작되지 않음")
                } else {
                    val newLog = if (processedLogData.isEmpty()) {
                        "로그 없음"
                    } else {
                        val formattedLogs = processedLogData.mapIndexed { index, log ->
                            "${index + 1}번 : $log\n"
                        }
                        formattedLogs.joinToString("")
                    }
                    _logText.postValue(newLog)
                    _alertMessage.postValue("")
                }
            }

            // On success a toast is shown and the alert is cleared; on failure only the alert is
            // set.
            LockControlCommand.RESET -> {
                debug("LockControlViewModel", "Factory Reset returnValue: $returnValue")
                if (isSuccess) {
                    _toastEvent.tryEmit("Factory Default Success")
                    _alertMessage.postValue("")
                } else {
                    _alertMessage.postValue("Factory Default 실패: 정상적으로 동작되지 않음")
                }
            }

            // ALIVE replies are skipped while an auto task runs. Otherwise the text after "A4F" up
            // to a line break is taken, and its first comma-separated field is used as the state.
            // If nothing matches, an empty string goes to LockState.fromState.
            LockControlCommand.ALIVE -> {
                debug("LockControlViewModel", "Alive returnValue: $returnValue")
                if(!isRunningAutoTask) {
                    val pattern = "A4F([^\\r\\n]+)".toRegex()
                    val match = pattern.find(returnValue)
                    val lockStatus = match?.groupValues?.get(1)
                    val lockState = lockStatus?.split(",")?.getOrNull(0) ?: ""
                    val presentLockState = LockState.fromState(lockState)
                    // This acts only when the reported state differs from the shown one. A change
                    // away from UNLINKED is not logged as an event; later changes are logged as
                    // successes when fromCommand maps the new state to a command.
                    if (_currentLockStatus.value?.currentState != presentLockState) {
                        debug("_currentLockStatus.value?.currentState : ${_currentLockStatus.value?.currentState}")
                        debug("lockState : ${presentLockState}")
                        if (_currentLockStatus.value?.currentState != LockState.UNLINKED) {
                            LockControlCommand.fromCommand(presentLockState.state)?.let {
                                addLockEventLog(it, true)
                            }
                        }
                        _currentLockStatus.postValue(LockStatus(presentLockState, LockAction.DO_NOTHING))
                    }
                }
            }

            // Replies to the session start carry nothing to show.
            LockControlCommand.RESTART, LockControlCommand.WAKE_UP -> {}

            else -> {
                // Any other command shows an alert naming it and leaves the lock status unchanged.
                val errorMessage = "알수 없는 커맨드 '$command' 정상 동작하지 않음"
                _alertMessage.postValue(errorMessage)
            }
        }
    }

    /**
     * On success, LOCK maps to CLOSED, UNLOCK to OPENED and DETACH to UNSHACKLED, and the alert is
     * cleared. After a successful LOCK with a selected key of type ACCESS_TYPE_UNAUTHORIZED, the
     * unique key is returned on IO and isKeyValid becomes false. The CLOSED state is posted
     * without waiting for that return.
     */
    private fun updateLockState(returnValue: String, command: LockControlCommand, isSuccess: Boolean) {

        debug("updateLockState command : $command")
        debug("updateLockState command code : ${command.code}")
        debug("returnValue : $returnValue")

        if (isSuccess) {
            val lockState = when (command) {
                LockControlCommand.LOCK -> {
                    viewModelScope.launch(Dispatchers.IO) {
                        debug("SharedAppStateManager.selectedUniqueKey.value : ${SharedAppStateManager.selectedUniqueKey.value}")
                        SharedAppStateManager.selectedUniqueKey.value?.let { key ->
                            if (key.keyType == Constants.ACCESS_TYPE_UNAUTHORIZED) {
                                taskUseCase.returnUniqueKey(key.lockPointId, taskId, key.keyId)
                                _isKeyValid.value = false
                            }
                        }
                    }
                    LockState.CLOSED
                }
                LockControlCommand.UNLOCK -> LockState.OPENED
                LockControlCommand.DETACH -> LockState.UNSHACKLED
                else -> LockState.UNLINKED
            }
            _currentLockStatus.postValue(LockStatus(lockState, LockAction.DO_NOTHING))
            _alertMessage.postValue("")
        } else if (!isFirstCommandInAutoMode && isRunningAutoTask && returnValue.isNotEmpty()) {
            // 자동 모드에서 첫 번째 명령이 실패하더라도 특별한 메시지를 띄우지 않음
            debug("\"자동 제어 중 오류 발생: 정상 동작하지 않음\"")
            // If the first reply in auto mode fails, it falls through to the general branch below
            // and shows the per-command message. An empty reply on failure posts no alert at all.
            _alertMessage.postValue("자동 제어 중 오류 발생: 정상 동작하지 않음")
            _isAutoModeEnabled.postValue(false)
            stopRepeatingAutoTask()
        } else if (returnValue.isNotEmpty()) {
            // 일반 명령어 실패 시 오류 메시지 표시
            debug("명령 '${command}' 정상 동작하지 않음")
            _alertMessage.postValue("명령 '${command}' 정상 동작하지 않음")
        }

        // This is cleared on every path, success or failure.
        isFirstCommandInAutoMode = false  // 첫 번째 명령이 끝났음을 표시
    }

    /**
     * Builds a CTRL event whose result code is "0000" on success and "9999" on failure. It needs a
     * loaded lock point with a serial number and a logged-in user. The !! checks run on the
     * caller's thread before any coroutine starts.
     */
    private fun addLockEventLog(command: LockControlCommand, isSuccess: Boolean) {
        debug("addLockEventLog !")

        val lockPointId = _lockPoint.value!!.lockPointId
        val commandCode = command.code

        val interfaceCode = if (isSuccess) "0000" else "9999"
        val timestamp = CommonUtil.getCurrentTime(CommonUtil.TIME_DESIRED_PATTERN_EVENT_LOG)

        val userId = userInfoUseCase.getCurrentUser()?.userId!!

        val keyId = SharedAppStateManager.getSelectedKeyId()
        val lockSerialNumber = _lockPoint.value!!.lockSerialNumber!!

        val eventLogEntity = EventLogEntity(
            issuanceId = keyId,
            serialNumber = lockSerialNumber,
            eventType = "CTRL",
            taskId = taskId,
            lockPointId = lockPointId,
            progressId = 0L,
            status = commandCode,
            resultCode = interfaceCode,
            eventAt = timestamp,
            isSynced = false,
            controlUserId = userId.toLong()
        )
        // The network is checked when the coroutine runs. Online, the entry is uploaded; offline,
        // it is stored locally with isSynced false.
        viewModelScope.launch {
            if (networkManager.isConnected().value) {
                // 네트워크가 연결된 경우 로그를 업로드
                lockControlUseCase.uploadEventLogs(eventLogEntity)
            } else {
                // 네트워크 연결이 없으면 로그를 로컬에 저장
                lockControlUseCase.addEventLog(eventLogEntity)
            }
        }
    }

    /**
     * Cancels the alive, auto-control and timer jobs, clears the running flag and posts the
     * elapsed time measured from autoModeStartTime.
     */
    private fun stopRepeatingAutoTask() {
        stopRepeatingAliveMethod()
        isRunningAutoTask = false
        autoControlJob?.cancel()
        timerJob?.cancel()
        autoControlJob = null
        timerJob = null
        _elapsedTime.postValue(CommonUtil.formatElapsedTime(System.currentTimeMillis() - autoModeStartTime))
        debug("LockControlViewModel", "Auto mode stopped.")
    }

    /**
     * The default key id is read from the selected key on each call. A null id shows a toast and
     * marks the key invalid. A successful check marks it valid. Any failure marks it invalid, and
     * an ApiResultError with code "0103" also returns the key: the master key when one is
     * selected, otherwise the unique key, which needs a loaded lockPoint. The method returns
     * isKeyValid after these updates.
     */
    private suspend fun checkKeyValidity(keyId : String? =  SharedAppStateManager.getSelectedKey()?.keyId): Boolean {
        if(keyId == null) {
            _toastEvent.emit("Logic Error !")
            _isKeyValid.value = false
        } else {
            val result = lockControlUseCase.checkKeyValidity(keyId)
            if(result.isSuccess) {
                _isKeyValid.value = true
            }
            if(result.exceptionOrNull() !=null) {
                val error = result.exceptionOrNull()
                if(error is ApiError.ApiResultError) {
                    if (error.code == "0103") {
                        if(SharedAppStateManager.isMasterKeySelected()) {
                            taskUseCase.returnMasterKey(taskId)
                        } else {
                            taskUseCase.returnUniqueKey(lockPoint.value!!.lockPointId, taskId)
                        }
                    }
                }
            _isKeyValid.value = false
            }
        }
        return isKeyValid.value
    }
}
