/*
 * Connects to a lock over one GATT service with two characteristics, sends it encrypted command
 * frames and decodes the encrypted notifications it sends back. executeBasicRequest and
 * executeControlRequest each build a frame from the encrypted request, the session key and the IV,
 * then convert it from hex to bytes. enqueueSendData puts the frame on requestChannel, and one
 * processor coroutine writes each frame to the RX characteristic. Notifications on the TX
 * characteristic are split, decrypted and routed by control code to the listeners or to
 * connectionEvents. communicationMutex is locked before each send and unlocked by a notification,
 * a failed write or a disconnect, so the next request waits for the current one's reply.
 */
package org.velritro.demo.smartlotomobile.features.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log

import java.util.UUID

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.data.Data

import org.velritro.demo.debug
import org.velritro.demo.errorLog
import org.velritro.demo.warn
import org.velritro.demo.crypto.HexUtils
import org.velritro.demo.crypto.KeyDecryptedData
import org.velritro.demo.crypto.LockAESCipherHelper
import org.velritro.demo.smartlotomobile.AppCoroutineScope
import org.velritro.demo.smartlotomobile.data.LockControlCommand
import org.velritro.demo.smartlotomobile.features.common.OnCurrentStateListener
import org.velritro.demo.smartlotomobile.features.common.OnReceivedDataUpdatedListener
import org.velritro.demo.smartlotomobile.features.common.RequestUtil
import org.velritro.demo.smartlotomobile.features.data.LockAction
import org.velritro.demo.smartlotomobile.features.data.LockData
import org.velritro.demo.smartlotomobile.features.data.LockState
import org.velritro.demo.smartlotomobile.features.data.LockStatus
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager

/**
 * connectionEvents carries Connected, Disconnected, DeviceMatched and DeviceNotMatched to
 * observers. fetchDecryptedDataFunction is called only while the cached key data is null.
 */
class BleManagerImpl(
    context: Context,
    private val connectionEvents: MutableSharedFlow<EventAction>,
    private val fetchDecryptedDataFunction: suspend () -> KeyDecryptedData
) : BleManager(context) {

    data class BleRequestNoResponse(
        val id: Long,
        val command: LockControlCommand,
        val data: String?,
        val deferredCompletion: CompletableDeferred<Unit>
    )

    /**
     * onSent runs in the write's done callback; enqueueSendData leaves it null.
     */
    data class BleRequest(
        val data: ByteArray,
        val controlCode: LockControlCommand,
        val onSent: (() -> Unit)? = null
    )

    var listener: OnCurrentStateListener? = null
    var receivedDataListener: OnReceivedDataUpdatedListener? = null
    /**
     * Both characteristics are set by isRequiredServiceSupported and cleared by
     * onServicesInvalidated. TX is the one subscribed for notifications; RX is the one written.
     */
    private var nusTxCharacteristic: BluetoothGattCharacteristic? = null
    private var nusRxCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * The channel is unlimited, so send never suspends. Frames are drained in order by the loop in
     * startBleRequestProcessor.
     */
    private val requestChannel = Channel<BleRequest>(Channel.UNLIMITED)

    private val communicationMutex = Mutex()
    /**
     * Holds the lock data parsed from the last VIEW reply. It is null until that reply arrives and
     * is reset on disconnect, and executeControlRequest refuses to run while it is null.
     */
    private var viewInfo : LockData? = null
    /**
     * The default is 20 bytes, each 0xFF. enqueueInitialRequests passes this value to every
     * startup and keep-alive request.
     */
    var userId: ByteArray = ByteArray(20) { 0xFF.toByte() }

    private var keyDecryptedData: KeyDecryptedData? = null
    /**
     * Returns the cached key data, or fetches it and caches the result. If the fetch throws, the
     * exception reaches the caller and the cache stays null, so the next call tries again.
     */
    suspend fun getDecryptedData(): KeyDecryptedData {
        return keyDecryptedData ?: run {
            debug("keyDecryptedData is null")
            fetchDecryptedDataFunction()
        }.also { newData ->
            keyDecryptedData = newData
        }
    }

    companion object {
        private const val TAG = "Bluetooth"
        private val NUS_SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E")
        private val NUS_TX_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")
        private val NUS_RX_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E")
    }

    fun setOnCurrentStateUpdatedListener(listener: OnCurrentStateListener) {
        this.listener = listener
    }

    fun setOnReceivedDataUpdatedListener(listener: OnReceivedDataUpdatedListener) {
        this.receivedDataListener = listener
    }
    private var bleControlJob: Job? = null
    /**
     * Used as the disconnect hook. It drops viewInfo, reports UNLINKED, stops the polling job,
     * emits Disconnected and frees the mutex so a request waiting in lock() can continue.
     */
    override fun shouldClearCacheWhenDisconnected(): Boolean {
        debug("shouldClearCacheWhenDisconnected !")
        viewInfo = null
        listener?.onCurrentStateUpdated(LockStatus(LockState.UNLINKED, LockAction.DO_NOTHING))
        // Job을 취소하여 불필요한 요청 전송을 중단
        bleControlJob?.cancel()
        // tryEmit does not suspend; whether the event is kept depends on the flow's buffer.
        connectionEvents.tryEmit(EventAction.Disconnected)
        // Mutex.unlock throws IllegalStateException when the mutex is not locked, hence the
        // isLocked check here and at every other unlock.
        if (communicationMutex.isLocked) {
            communicationMutex.unlock()
        }
        return super.shouldClearCacheWhenDisconnected()
    }

    override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
        // Returns true only when the service and both characteristics exist. Without the service
        // it returns false and leaves the fields unchanged.
        gatt.getService(NUS_SERVICE_UUID)?.let { service ->
            nusTxCharacteristic = service.getCharacteristic(NUS_TX_UUID)
            nusRxCharacteristic = service.getCharacteristic(NUS_RX_UUID)
            return nusTxCharacteristic != null && nusRxCharacteristic != null
        }
        return false
    }

    override fun initialize() {
        // The result is only logged; a failed MTU request does not stop the setup that follows.
        requestMtu(512)
            .with { _, mtu -> debug("✅ mtu set to $mtu") }
            .fail { _, status -> Log.e(TAG, "❌ mtu 설정 실패 (Status: $status)") }
            .enqueue()

        // The callback is registered before notifications are enabled, so the first frames after
        // enabling are handled.
        setNotificationCallback(nusTxCharacteristic).with { device, data ->
            onNotificationDataReceived(device, data)
        }

        enableNotifications(nusTxCharacteristic)
            .done { _ ->
                debug("✅ 알림 설정 완료")
                // Connected is emitted only after notifications are enabled, so the lock's replies
                // to requests sent from this point can be received.
                connectionEvents.tryEmit(EventAction.Connected)
            }
            .fail { _, status ->
                Log.e(TAG, "❌ 알림 설정 실패 (Status: $status)")
            }
            .enqueue()
        startBleRequestProcessor()
    }

    private fun startBleRequestProcessor() {
        // Each request runs inside its own try, so a failing frame is logged and the loop moves on
        // to the next one.
        AppCoroutineScope.scope.launch {
            debug("Request processor started.")
            for (request in requestChannel) {
                try {
                    debug("요청 처리 중: ${request.controlCode} ")
                    processBleRequest(request)
                } catch (e: Exception) {
                    Log.e(TAG, "요청 $request 전송 중 오류 발생: ${e.message}", e)
                }
            }
        }
    }

    fun disconnectDevice() {
        close()
    }

    /**
     * Writes the frame without response. If RX is null, the request is dropped without writing.
     */
    private suspend fun processBleRequest(request: BleRequest) {
        val rxCharacteristic = nusRxCharacteristic ?: run {
            Log.e(TAG, "❌ RX 특성이 없음. 전송 불가")
            return
        }

        // enqueue only queues the write in the library's operation queue, so this method returns
        // before the write completes.
        writeCharacteristic(rxCharacteristic, request.data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
            .done { _ ->
                debug("✅ 데이터 전송 완료")
                request.onSent?.invoke()
            }
            .fail { _, status ->
                Log.e(TAG, "❌ 데이터 전송 실패 (Status: $status)")
                // No reply comes for a frame that was not sent, so the next request is let through.
                if (communicationMutex.isLocked) {
                    communicationMutex.unlock()
                }
            }
            .enqueue()
    }

    /**
     * Reports the expected transition before sending. For example, LOCK reports OPENED with action
     * CLOSE. Other codes leave the reported state unchanged.
     */
    suspend private fun enqueueSendData(data: ByteArray, controlCode: LockControlCommand) {
        debug("enqueueSendData $controlCode!")
        when (controlCode) {
            LockControlCommand.LOCK -> listener?.onCurrentStateUpdated(LockStatus(LockState.OPENED, LockAction.CLOSE))
            LockControlCommand.UNLOCK -> listener?.onCurrentStateUpdated(LockStatus(LockState.CLOSED, LockAction.OPEN))
            LockControlCommand.DETACH -> listener?.onCurrentStateUpdated(LockStatus(LockState.CLOSED, LockAction.UNSHACKLE))
            else -> {}
        }
        debug("send controlCode  ! : " + controlCode)
        requestChannel.send(BleRequest(data, controlCode))
    }

    private fun onNotificationDataReceived(device: BluetoothDevice, data: Data) {
        debug("onDataReceived !")
        // Decryption runs in a coroutine because getDecryptedData may suspend to fetch the key
        // data.
        data.value?.let { value ->
            AppCoroutineScope.scope.launch {
                try {
                    val hexValue = HexUtils.byteArrayToHex(value)
                    // Payload is followed by a 32-char session key and a 24-char IV
                    if (hexValue.length > 56) {
                        val eventData = hexValue.dropLast(56)
                        val sessionKey = hexValue.takeLast(56).take(32)
                        val iv = hexValue.takeLast(24)
                        val decryptedData = getDecryptedData()
                        val decryptHelper = LockAESCipherHelper(
                            sessionKey,
                            iv,
                            decryptedData.adminPw
                        )

                        val decryptedHex = decryptHelper.decryptData(eventData)
                        val decryptedByteArray = HexUtils.hexStringToByteArray(decryptedHex)
                        // A decrypted message shorter than 8 bytes throws here, and the outer
                        // catch then emits Disconnected.
                        val controlCodeByte = decryptedByteArray[6] // 7번 바이트
                        val functionCodeByte = decryptedByteArray[7] // 8번 바이트
                        // Each byte becomes a one-character string from its code value. A string
                        // that fromCommand does not recognise gives null, and the frame is then
                        // dropped.
                        val functionCodeString = functionCodeByte.toInt().toChar().toString()
                        val controlCodeString = controlCodeByte.toInt().toChar().toString() // 7번 바이트를 문자열로 변환
                        val controlCode = LockControlCommand.fromCommand(controlCodeString)
                        // Most codes pass this text form to the listener. VIEW_LOG passes the raw
                        // decrypted hex instead.
                        val receivedValue = HexUtils.hexToString(decryptedHex)
                        controlCode?.let {
                            when (controlCode) {
                                LockControlCommand.VIEW -> {
                                    try {
                                        viewInfo = LockData.fromString(receivedValue)
                                        // The serial number from the reply is compared with the
                                        // one in the key data, and the result is emitted as
                                        // DeviceMatched or DeviceNotMatched.
                                        if (viewInfo?.serialNumber != getDecryptedData().serialNumber) {
                                            warn("device not DeviceNotMatched")
                                            connectionEvents.emit(EventAction.DeviceNotMatched)
                                        } else {
                                            connectionEvents.emit(EventAction.DeviceMatched)
                                                                   }
                                    } catch(e: Exception) {
                                        errorLog("error ! " + e)
                                        // A parse failure only emits Disconnected; no disconnect
                                        // request is made here.
                                        connectionEvents.emit(EventAction.Disconnected)
                                    }
                                }

                                LockControlCommand.VIEW_LOG -> {
                                    receivedDataListener?.onReceivedDataUpdated(decryptedHex, controlCode, functionCodeString)
                                }

                                else -> {
                                    receivedDataListener?.onReceivedDataUpdated(receivedValue, controlCode, functionCodeString)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    errorLog("decrypt error: ${e.message}")
                    // Any failure in splitting, decrypting or routing the frame is reported as
                    // Disconnected.
                    connectionEvents.emit(EventAction.Disconnected)
                }
            }
        }
            ?: Log.e("BluetoothManager", "❌ 데이터 수신 실패 (null)")
        // Every notification releases communicationMutex, so each request holds the lock from
        // executeBasicRequest or executeControlRequest until the lock's reply arrives. The release
        // happens right away, not after the launched decrypt coroutine finishes. A null payload
        // also unlocks; a frame the lock sends on its own finds the mutex free and leaves it so.
        if (communicationMutex.isLocked) {
            communicationMutex.unlock()
        }
    }

    /**
     * After this, processBleRequest drops requests until the service is discovered again.
     */
    override fun onServicesInvalidated() {
        nusTxCharacteristic = null
        nusRxCharacteristic = null
    }

    /**
     * Cancels any earlier sequence and starts a new one. Because each request waits on the mutex
     * held by the previous one, the startup commands go out one per reply.
     */
    fun enqueueInitialRequests() {
        listener?.onCurrentStateUpdated(LockStatus(LockState.UNLINKED, LockAction.CONNECT))
        bleControlJob?.cancel()
        bleControlJob = AppCoroutineScope.scope.launch {
            executeBasicRequest(LockControlCommand.RESTART, userId, null)
            executeBasicRequest(LockControlCommand.WAKE_UP, userId, null)
            executeBasicRequest(LockControlCommand.ALIVE, userId, null)
            executeBasicRequest(LockControlCommand.VIEW, userId, "3F")
            // Keep-alive loop: sends ALIVE every 3000 ms until the connection drops. If the device
            // is already disconnected, the sequence ends without polling.
            if (isConnected()) {
                delay(3000)
                while (true) {
                    executeBasicRequest(LockControlCommand.ALIVE, userId, null)
                    if (isConnected()) {
                        delay(3000)
                    } else break
                }
            }
        }
    }

    /**
     * Returns without sending when not connected. The mutex is acquired here and released by the
     * reply, not by this method.
     */
    suspend fun executeBasicRequest(
        controlCode: LockControlCommand,
        userId: ByteArray,
        functionCode: String?
    ) {
        if (!isConnected()) {
            debug("!isConnected", "return isConnected  " + isConnected())
            return
        }

        debug("executeBasicRequest controlCode : $controlCode")
        try {
            // Locking here makes the next request wait for the reply to this one. Because of that,
            // the startup sequence in enqueueInitialRequests sends one command per reply. If no
            // reply ever arrives, the lock is released by a failed write or by the disconnect path
            // in shouldClearCacheWhenDisconnected.
            communicationMutex.lock()
            val decryptedData = getDecryptedData()
            val encryptHelper = LockAESCipherHelper(null, null, decryptedData.adminPw)
            val basicRequest = RequestUtil.getBasicRequest(controlCode, userId, functionCode)
            val encryptedRequest = encryptHelper.encryptData(basicRequest)
            // The frame is the encrypted request, then the session key, then the IV. This is the
            // same layout that onNotificationDataReceived splits on incoming frames.
            val body = encryptedRequest + encryptHelper.sessionKey + encryptHelper.iv
            val byteArray =  HexUtils.hexStringToByteArray(body)
            enqueueSendData(byteArray, controlCode)
        } catch (e: Exception) {
            // Cancellation is rethrown so that cancelling bleControlJob ends the sequence. Other
            // errors request a disconnect.
            if (e is CancellationException) throw e
            Log.e(TAG, "Bluetooth command failed", e)
            disconnect().enqueue()
        }
    }

    /**
     * Needs viewInfo from a VIEW reply and a live connection. The serial number is checked before
     * the mutex is taken, so a mismatch fails without blocking later requests.
     */
    suspend fun executeControlRequest(
        controlCode: LockControlCommand,
        userId: ByteArray
    ): Result<Unit> {
        debug("executeControlRequest !")
        if (viewInfo != null && isConnected()) {

            if (viewInfo!!.serialNumber != getDecryptedData().serialNumber) {
                debug("viewInfo.serialNumber : ${viewInfo!!.serialNumber}, key serialNumber : ${getDecryptedData().serialNumber}")
                connectionEvents.emit(EventAction.Disconnected)
                return Result.failure(Exception("serialNumber is not matched"))
            }
            try {
                communicationMutex.lock()
                val decryptedData = getDecryptedData()
                val encryptHelper = LockAESCipherHelper(null, null, decryptedData.adminPw)
                val body =
                    encryptHelper.encryptData(
                        RequestUtil.getControlRequest(
                            viewInfo!!,
                            controlCode,
                            userId,
                            getDecryptedData(),
                            SharedAppStateManager.selectedMasterKey.value != null
                        )
                    ) + encryptHelper.sessionKey + encryptHelper.iv
                val byteArray =  HexUtils.hexStringToByteArray(body)
                enqueueSendData(byteArray, controlCode)
                // Success means the frame was queued, not that the lock acted on it; the outcome
                // arrives later as a notification.
                return Result.success(Unit)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e(TAG, "Bluetooth command failed", e)
                disconnect().enqueue()
                return Result.failure(Exception(e.toString()))
            }
        }else    {
            // Both conditions are logged together to show which one failed.
            debug("!isConnected", "viewInfo == null: " + (viewInfo == null) + ", isConnected: " + isConnected())
            return Result.failure(Exception("viewInfo or device is disconnected"))
        }
    }
}
