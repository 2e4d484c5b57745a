/*
 * Manages a USB serial link to a lock, from device detection through encrypted request and reply
 * handling. A broadcast receiver reacts to attach, detach and permission events. Once permission
 * is held, the device is probed, and its first port is opened and configured. Then a consumer
 * coroutine starts draining requestChannel, and a startup sequence is queued. Each request is
 * encrypted with a fresh session key and IV, and the sender holds communicationMutex until the
 * consumer has written it, read the reply and dispatched it, so at most one request is in flight.
 * release() closes the port, clears the cached state and replaces the channel.
 */
package org.velritro.demo.smartlotomobile.features.usb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import com.hoho.android.usbserial.driver.FtdiSerialDriver
import com.hoho.android.usbserial.driver.ProbeTable
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.velritro.demo.debug
import org.velritro.demo.errorLog
import org.velritro.demo.warn
import org.velritro.demo.crypto.HexUtils
import org.velritro.demo.crypto.KeyDecryptedData
import org.velritro.demo.crypto.LockAESCipherHelper
import org.velritro.demo.smartlotomobile.AppCoroutineScope
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.data.LockControlCommand
import org.velritro.demo.smartlotomobile.features.bluetooth.EventAction
import org.velritro.demo.smartlotomobile.features.common.OnCurrentStateListener
import org.velritro.demo.smartlotomobile.features.common.OnReceivedDataUpdatedListener
import org.velritro.demo.smartlotomobile.features.common.RequestUtil
import org.velritro.demo.smartlotomobile.features.data.LockAction
import org.velritro.demo.smartlotomobile.features.data.LockData
import org.velritro.demo.smartlotomobile.features.data.LockState
import org.velritro.demo.smartlotomobile.features.data.LockStatus
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager

/**
 * fetchDecryptedDataFunction supplies the key material (admin password, serial number) and is
 * called lazily through getDecryptedData; connectionEvents receives Connected, Disconnected,
 * DeviceMatched, DeviceNotMatched and EncryptError events.
 */
class UsbManagerImpl (
    private val context: Context,
    private val connectionEvents: MutableSharedFlow<EventAction>,
    private val fetchDecryptedDataFunction: suspend () -> KeyDecryptedData
) {
    private val usbManager: UsbManager =
        context.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * Holds the first entry of usbManager.deviceList so that handleUsbPermission can reach it
     * after the asynchronous permission broadcast; release clears it.
     */
    private var detectedDevice: UsbDevice? = null
    private var usbSerialPort: UsbSerialPort? = null
    /**
     * Set true only after the port is opened and false in release; it also ends the keep-alive
     * loop in enqueueInitialRequests.
     */
    var isConnected: Boolean = false
    private var keyDecryptedData: KeyDecryptedData? = null

    /**
     * Lazy cache: the first call runs fetchDecryptedDataFunction, and later calls reuse its result
     * until release clears it. If the fetch throws, nothing is cached and the exception reaches
     * the caller.
     */
    suspend fun getDecryptedData(): KeyDecryptedData {
        return keyDecryptedData ?: fetchDecryptedDataFunction().also {
            keyDecryptedData = it // Cache the result
        }
    }

    /**
     * Parsed from the reply to a VIEW request; while null, executeControlRequest refuses to send.
     */
    private var viewInfo: LockData? = null
    private var listener: OnCurrentStateListener? = null
    private var receivedDataListener: OnReceivedDataUpdatedListener? = null

    /**
     * The control code travels with the bytes so the processor can pick the UI state update and
     * the handleResponse branch for that request.
     */
    data class USBRequest(val data: ByteArray, val controlCode: LockControlCommand)

    /**
     * The startup and keep-alive coroutine; it is cancelled before a new one starts and in
     * release.
     */
    private var usbControlJob: Job? = null
    /**
     * Default 20-byte value with every byte 0xFF, passed to the startup and keep-alive requests;
     * it is public and mutable, so callers may replace it.
     */
    var userId: ByteArray = byteArrayOf(
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
        0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()
    )

    /**
     * A var because release closes it, which ends the processor's for-loop, and installs a new
     * one. UNLIMITED capacity means send never suspends.
     */
    private var requestChannel = Channel<USBRequest>(Channel.UNLIMITED)
    /**
     * Locked by the sender and unlocked by the processor once the reply is handled, by error paths
     * or by release. A second sender suspends at lock() until then.
     */
    private val communicationMutex = Mutex()

    companion object {
        // Custom action used as the PendingIntent target for the permission result and registered
        // in the receiver's filter.
        private const val ACTION_USB_PERMISSION =
            "org.velritro.demo.smartlotomobile.UNIQUE_USB_PERMISSION"
        private const val TAG = "UsbHelper"
    }


    //TODO: clean up on destroy
    fun setOnCurrentStateUpdatedListener(listener: OnCurrentStateListener) {
        this.listener = listener
    }

    //TODO: clean up on destroy
    fun setOnReceivedDataUpdatedListener(listener: OnReceivedDataUpdatedListener) {
        this.receivedDataListener = listener
    }

    /**
     * Must run before attach events are expected; the receiver is unregistered only by
     * release(true).
     */
    fun registerUsbReceiver() {
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction(ACTION_USB_PERMISSION)
        }
        context.registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED)
    }

    /**
     * Attach starts detection, detach tears the connection down, and the permission result resumes
     * setup.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    detectUsbDevice()
                }

                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    release(false)
                }

                ACTION_USB_PERMISSION -> {
                    handleUsbPermission(intent)
                }
            }
        }
    }

    /**
     * Uses the stored detectedDevice rather than the device extra in the intent; if permission was
     * denied, hasPermission is false and nothing happens.
     */
    private fun handleUsbPermission(intent: Intent) {
        //TODO: error handle if there is no detectedDevice
        val device = detectedDevice
        if (device != null && usbManager.hasPermission(device)) {
            setupUsbConnection(
                UsbSerialProber.getDefaultProber().probeDevice(device)
                    ?: getCustomProber().probeDevice(device)
            )
        }
    }

    //USB Field
    fun detectUsbDevice() {
        debug("usbM ize : ${usbManager.deviceList.size}")
        // With no device attached this does nothing; with several attached, only whichever entry
        // the map yields first is used.
        if (usbManager.deviceList.values.isNotEmpty()) {
            debug("detectUsbDevice !")

            detectedDevice = usbManager.deviceList.values.first()
            // The default prober is tried first, and the custom table only when it returns null; a
            // null result makes setupUsbConnection return without connecting.
            val fetchedDevice =
                UsbSerialProber.getDefaultProber().probeDevice(detectedDevice)
                    ?: getCustomProber().probeDevice(detectedDevice)

            // Without permission, setup continues later in handleUsbPermission once the system
            // broadcasts ACTION_USB_PERMISSION.
            if (!usbManager.hasPermission(detectedDevice)) {
                requestUsbPermission(detectedDevice!!)
            } else {
                setupUsbConnection(fetchedDevice)
            }
        }
    }

    private fun requestUsbPermission(device: UsbDevice) {
        val permissionIntent = Intent(ACTION_USB_PERMISSION).apply {
            putExtra(UsbManager.EXTRA_DEVICE, device)
        }
        // Request code 0 and FLAG_IMMUTABLE; the system delivers the user's answer as a broadcast
        // to usbReceiver.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, permissionIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        usbManager.requestPermission(device, pendingIntent)
    }

    private fun setupUsbConnection(fetchedDevice: UsbSerialDriver?) {
        // An unsupported device yields a null driver and is ignored silently.
        if (fetchedDevice == null) return
        try {
            // Only the first port is used, configured as 115200 baud, 8 data bits, 1 stop bit and
            // no parity.
            usbSerialPort = fetchedDevice.ports[0]
            val connection = usbManager.openDevice(fetchedDevice.device)
            usbSerialPort?.open(connection)
            usbSerialPort?.setParameters(115200, 8, 1, UsbSerialPort.PARITY_NONE)

            // isConnected must be true before requests are queued, otherwise executeBasicRequest
            // returns early through isDisconnected.
            isConnected = true
            // The return value of tryEmit is ignored, so if the event cannot be delivered
            // immediately it is not retried.
            connectionEvents.tryEmit(EventAction.Connected)

            //start processing queued requests
            startUsbRequestProcessor()
            //send init command
            enqueueInitialRequests()
        } catch (e: IOException) {
            Log.e("setupUsbConnection", e.toString())
        }
    }

    /**
     * Reports UNLINKED first, then sends RESTART, WAKE_UP, ALIVE and VIEW in sequence; each call
     * suspends on the mutex until the previous reply is handled, so order is kept. The VIEW reply
     * fills viewInfo.
     */
    private fun enqueueInitialRequests() {
        //first, must be unlinked state
        listener?.onCurrentStateUpdated(LockStatus(LockState.UNLINKED, LockAction.CONNECT))
        // Launch coroutine to execute USB control in background, we need to cancel all previous usb controls
        usbControlJob?.cancel()
        usbControlJob = AppCoroutineScope.scope.launch {
            // Must be executed in order
            executeBasicRequest(LockControlCommand.RESTART, userId, null)
            executeBasicRequest(LockControlCommand.WAKE_UP, userId, null)
            executeBasicRequest(LockControlCommand.ALIVE, userId, null)
            executeBasicRequest(LockControlCommand.VIEW, userId, "3F")
            // After that, an ALIVE is sent every 3000 ms until release sets isConnected false or
            // cancels this job.
            while (isConnected) {
                delay(3000)
                executeBasicRequest(LockControlCommand.ALIVE, userId, null)
            }
        }
    }

    /**
     * Silently does nothing while disconnected. After locking, the request is encrypted and
     * queued; the lock stays held until the processor finishes with the reply.
     */
    suspend fun executeBasicRequest(
        controlCode: LockControlCommand,
        userId: ByteArray,
        functionCode: String?
    ) {
        //execute only when lock is connected
        if (isDisconnected()) return

        communicationMutex.lock()
        try {
            val decryptedData = getDecryptedData()

            //randomKey generated
            val crypto = LockAESCipherHelper(
                randomKey = null, //null이면 임의로 생성
                randomIvKey = null, //null이면 임의로 생성
                adminPw = decryptedData.adminPw
            )
            // functionCode is "3F" for the startup VIEW and null for the other startup and
            // keep-alive requests.
            val request = RequestUtil.getBasicRequest(controlCode, userId, functionCode)
            // The wire format is ciphertext, then session key, then IV, all as hex; executeRead
            // splits replies by the same layout.
            val encryptedRequest =
                crypto.encryptData(request) + crypto.sessionKey + crypto.iv
            val byteData = HexUtils.hexStringToByteArray(encryptedRequest)
            val usbRequest = USBRequest(byteData, controlCode)
            requestChannel.send(usbRequest)
        } catch (e: Exception) {
            Log.e("executeBasicRequest", e.toString())
            // Nothing was queued, so no reply will release the lock.
            if (communicationMutex.isLocked) communicationMutex.unlock()
        }
    }

    //multiple run will call another usb process before processing previous process
    suspend fun executeControlRequest(
        controlCode: LockControlCommand,
        userId: ByteArray
    ): Result<Unit> {
        debug("executeControlRequest !")

        if (viewInfo == null || isDisconnected()) {
            return Result.failure(Exception(context.getString(R.string.toast_initialization_pending)))
        }

        if (viewInfo!!.serialNumber != getDecryptedData().serialNumber) {
            debug("viewInfo.serialNumber : ${viewInfo!!.serialNumber}, key serialNumber : ${getDecryptedData().serialNumber}")
            return Result.failure(Exception("serialNumber is not matched"))
        }

        // From here, every exit path either queues the request, so the processor later unlocks, or
        // unlocks in the catch block.
        communicationMutex.lock()
        try {
            val adminPw = getDecryptedData().adminPw
            val crypto = LockAESCipherHelper(
                randomKey = null, //null이면 임의로 생성
                randomIvKey = null, //null이면 임의로 생성
                adminPw = adminPw
            )
            val encryptControlRequest = crypto.encryptData(
                RequestUtil.getControlRequest(
                    viewInfo!!,
                    controlCode,
                    userId,
                    getDecryptedData(),
                    SharedAppStateManager.selectedMasterKey.value != null
                )
            ) + crypto.sessionKey + crypto.iv
            val byteData = HexUtils.hexStringToByteArray(encryptControlRequest)
            debug("try send data : $byteData")
            debug("communicationMutex lock state : ${communicationMutex.isLocked}")
            requestChannel.send(USBRequest(byteData, controlCode))
        } catch (e: Exception) {
            Log.e("executeControlRequest", e.toString())
            if (communicationMutex.isLocked) communicationMutex.unlock()
            return Result.failure(Exception(e.toString()))
        }
        // Success means only that the request was queued; the lock's answer arrives later through
        // receivedDataListener.
        return Result.success(Unit)
    }

    /**
     * A new consumer starts on each successful setupUsbConnection; its loop ends when release
     * closes the channel it iterates.
     */
    private fun startUsbRequestProcessor() {
        AppCoroutineScope.scope.launch {
            for (request in requestChannel) {
                debug("request enque : $request")
                // UNLOCK, LOCK and DETACH push an in-progress state (current state plus pending
                // action) to the UI before the write; other commands update nothing here.
                when (request.controlCode) {
                    LockControlCommand.UNLOCK -> {
                        listener?.onCurrentStateUpdated(
                            LockStatus(
                                LockState.CLOSED,
                                LockAction.OPEN
                            )
                        )
                    }

                    LockControlCommand.LOCK -> {
                        listener?.onCurrentStateUpdated(
                            LockStatus(
                                LockState.OPENED,
                                LockAction.CLOSE
                            )
                        )
                    }

                    LockControlCommand.DETACH -> {
                        listener?.onCurrentStateUpdated(
                            LockStatus(
                                LockState.CLOSED,
                                LockAction.UNSHACKLE
                            )
                        )
                    }

                    else -> {
                        //do nothing
                    }
                }
                try {
                    // Write timeout is 2000 ms; a failed write releases the mutex and skips
                    // reading a reply.
                    usbSerialPort?.write(request.data, 2000)
                    debug("✅ USB write success    ${request.controlCode}")
                } catch (e: IOException) {
                    Log.e("UsbHelper", "❌ USB write failed:   ${e.message}")
                    Log.e("startUsbRequestProcessor", e.toString())
                    if (communicationMutex.isLocked) communicationMutex.unlock()
                    continue
                }
                // Waits 800 ms so the lock can answer before reading starts.
                delay(800)
                val result = executeRead()
                // The decrypted hex is kept both as text for handleResponse and as bytes for the
                // header checks below.
                val responseResultString = HexUtils.hexToString(result)

                val byteArray = HexUtils.hexStringToByteArray(result)
                // An empty result (no or short reply, a failed read or decryption) has no command.
                if (byteArray.size < 8) {
                    if (communicationMutex.isLocked) communicationMutex.unlock()
                    continue
                }
                val targetByte = byteArray[6] // seventh byte of the response
                // The seventh byte is read as a single character and looked up as the reply's
                // command code.
                val charOfTargetByte = targetByte.toInt().toChar()

                // The eighth byte, as a one-character string, is the result code forwarded to
                // listeners.
                val resultCode = byteArray[7].toInt().toChar().toString()
                val command =
                    LockControlCommand.fromCommand(charOfTargetByte.toString())

                debug("byteArray : $byteArray")
                debug("targetByte : $targetByte")
                debug("charOfTargetByte : $charOfTargetByte")
                debug("command : $command")

                // A reply whose command code is unknown is dropped, but the mutex is still
                // released below.
                if (command != null) {
                    handleResponse(request.controlCode, responseResultString, command, resultCode)
                }
                // A VIEW from another lock has already released it in release().
                if (communicationMutex.isLocked) communicationMutex.unlock()
            }
        }
    }

    /**
     * Reads 64-byte chunks with a 2000 ms timeout and keeps going while a chunk has at least 54
     * bytes. For example, chunks of 64, 64 and 20 bytes stop after the third read, giving 148
     * bytes.
     */
    private suspend fun executeRead(): String {
        if (isDisconnected()) return ""
        val outputStream = ByteArrayOutputStream()
        val readBuffer = ByteArray(64)

        try {
            var len = 0
            do {
                len = usbSerialPort?.read(readBuffer, 2000 /* timeout ms */) ?: 0
                if (len > 0) {
                    outputStream.write(readBuffer, 0, len)
                }
            } while (len >= 54) // 데이터가 전부 전송되었을 때 len은 54이다.
        } catch (e: IOException) {
            // A read error releases the connection, but whatever was collected before it is still
            // parsed below.
            release(false)
        }

        //receive encrypted data
        val encryptedResult = HexUtils.byteArrayToHex(outputStream.toByteArray())
        // 56 hex characters (28 bytes) are the key-and-IV trailer, so a reply no longer than that
        // holds no ciphertext and yields an empty string.
        if(encryptedResult.length <= 56) return ""
        // Extract sessionKey and iv for decryption
        val encryptedData = encryptedResult.dropLast(56)
        val sessionKey = encryptedResult.takeLast(56).take(32)
        val iv = encryptedResult.takeLast(24)
        // After a release this may run the fetch function again, since the cache was cleared.
        val decryptedData = getDecryptedData()
        val crypto = LockAESCipherHelper(
            randomKey = sessionKey,
            randomIvKey = iv,
            decryptedData.adminPw
        )

        debug("sessionKey : $sessionKey")
        debug("ivKey : $iv")

        // Decryption failure tears down the connection, emits EncryptError and returns an empty
        // string, which the processor treats as a short reply.
        return try {
            crypto.decryptData(encryptedData)
        } catch (e: Exception) {
            release(false)
            connectionEvents.emit(EventAction.EncryptError)
            errorLog("decrypt error: ${e.message}")
            ""
        }
    }

    /**
     * The branch depends on the request's control code, not on the command parsed from the reply.
     */
    private suspend fun handleResponse(controlCode: LockControlCommand, receivedValue: String, command: LockControlCommand, resultCode: String) {
        when (controlCode) {
            LockControlCommand.VIEW -> {
                try {
                    // If parsing throws, the assignment is skipped and viewInfo keeps its previous
                    // value; the error is only logged.
                    viewInfo = LockData.fromString(receivedValue)
                    //check serial number is matched
                    if (viewInfo?.serialNumber == getDecryptedData().serialNumber) {
                        connectionEvents.emit(EventAction.DeviceMatched)
                    } else {
                        warn("device not DeviceNotMatched")
                        connectionEvents.emit(EventAction.DeviceNotMatched)
                        // release also unlocks the mutex, so the processor's later unlock is
                        // skipped by its isLocked check.
                        release(false)
                    }
                } catch (e: Exception) {
                    errorLog("error ! $e")
                }
            }
            LockControlCommand.VIEW_LOG -> {
                receivedDataListener?.onReceivedDataUpdated(receivedValue, command, resultCode)

            }
            else -> {
                //send current status to UI
                receivedDataListener?.onReceivedDataUpdated(receivedValue, command, resultCode)
            }
        }
    }

    /**
     * True if either the flag is down or the port has been cleared; both are reset together in
     * release.
     */
    private fun isDisconnected(): Boolean {
        return !isConnected || usbSerialPort == null
    }

    //cleanup resources
    fun release(isOnDestroy: Boolean) {
        try {
            usbSerialPort?.close()
            usbSerialPort = null
            isConnected = false

            viewInfo = null
            detectedDevice = null
            keyDecryptedData = null
            usbControlJob?.cancel()
            connectionEvents.tryEmit(EventAction.Disconnected)
            requestChannel.close()
            requestChannel = Channel(Channel.UNLIMITED)
            listener?.onCurrentStateUpdated(LockStatus(LockState.UNLINKED, LockAction.DO_NOTHING))

            if (isOnDestroy) {
                // Only teardown on destroy unregisters the receiver, so detach and read errors
                // keep listening for the next attach.
                context.unregisterReceiver(usbReceiver)
            }

            if (communicationMutex.isLocked) {
                communicationMutex.unlock()
            }
        } catch (e: Exception) {
            debug("release error: $e")
        }
    }

    //Fallback prober for devices whose VID/PID the default prober does not recognize
    private fun getCustomProber(): UsbSerialProber {
        // A fresh table is built on each call, mapping two product IDs of one vendor ID to the
        // FTDI driver.
        val customTable = ProbeTable()
        customTable.addProduct(0x1234, 0x0001, FtdiSerialDriver::class.java)
        customTable.addProduct(0x1234, 0x0002, FtdiSerialDriver::class.java)
        return UsbSerialProber(customTable)
    }

}
