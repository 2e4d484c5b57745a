/*
 * Runs Bluetooth discovery and one connection attempt for the UI, and exposes scanning, found
 * devices, selection, connection and connecting state as StateFlows. A receiver registered in init
 * adds found devices to the list and clears the scanning flag when discovery ends. startDiscovery
 * empties the list and starts the adapter. connectToDevice stops discovery and passes the selected
 * device to the injected manager's bleManagerImpl, then updates state in the done and fail
 * callbacks. onCleared stops discovery and unregisters the receiver.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.features.bluetooth.DeviceConnectivityManager

@HiltViewModel
class BluetoothScanViewModel @Inject constructor(
    application: Application,
    val deviceConnectivityManager: DeviceConnectivityManager
    ) : AndroidViewModel(application) {

    /**
     * Created on first access with no synchronization, so it expects single-thread use; it is null
     * when the system reports no adapter.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.NONE) {
        val bluetoothManager = application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }


    private val _isScanning = MutableStateFlow(false)
    val isScanning: StateFlow<Boolean> = _isScanning

    private val _scannedDevices = MutableStateFlow<List<BluetoothDevice>>(emptyList())
    val scannedDevices: StateFlow<List<BluetoothDevice>> = _scannedDevices


    private val _selectedDevice = MutableStateFlow<BluetoothDevice?>(null)
    val selectedDevice: StateFlow<BluetoothDevice?> = _selectedDevice

    private val _connectedDevice = MutableStateFlow<BluetoothDevice?>(null)
    val connectedDevice: StateFlow<BluetoothDevice?> = _connectedDevice

    private val _isConnecting = MutableStateFlow(false)
    val isConnecting: StateFlow<Boolean> = _isConnecting

    private val discoveryReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    debug("BluetoothScanViewModel", "Bluetooth 탐색 종료됨")
                    _isScanning.value = false // 검색이 끝났으므로 isScanning 상태 업데이트
                }
                BluetoothDevice.ACTION_FOUND -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    debug("BluetoothScanViewModel","device name : ${device?.name} ")
                    // 중복되지 않는 경우에만 리스트에 추가
                    if (device != null && device.name != null && !device.name.isNullOrBlank() && device.name.contains("REDCOM")) {
                        // Devices reach here only with a non-blank name containing REDCOM.
                        // Duplicates are found by address, and assigning a new list makes the
                        // StateFlow emit.
                        if (!_scannedDevices.value.any { it.address == device.address }) {
                            _scannedDevices.value = _scannedDevices.value + device
                        }
                    }
                }
            }
        }
    }

    init {
        debug("init !!!")
        // The receiver lives as long as this ViewModel. onCleared must unregister it, or the
        // application context keeps holding it.
        application.registerReceiver(discoveryReceiver, IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_FOUND)
        })
    }

    @SuppressLint("MissingPermission")
    fun startDiscovery() {
        debug("startDiscovery !")
        // Cleared on every call, even when the adapter is off or already discovering and no scan
        // starts.
        _connectedDevice.value =null
        // A null adapter fails both checks, since null == true and null == false are both false,
        // so nothing starts and nothing is logged. If discovery is already running, the current
        // list is kept.
        if (bluetoothAdapter?.isEnabled == true && bluetoothAdapter?.isDiscovering == false) {
            _scannedDevices.value = emptyList() // 새로운 검색을 위해 이전 목록 초기화
            bluetoothAdapter?.startDiscovery()
            // Goes back to false through the receiver's discovery-finished branch or through
            // stopDiscovery.
            _isScanning.value = true
        } else if (bluetoothAdapter?.isEnabled == false) {
            Log.e("BluetoothScanViewModel", "블루투스가 비활성화되어 있습니다.")
        }
    }

    @SuppressLint("MissingPermission")
    fun stopDiscovery() {
        if (bluetoothAdapter?.isDiscovering == true) {
            bluetoothAdapter?.cancelDiscovery()
        }
        // Reset unconditionally, so the UI leaves the scanning state even if the adapter was idle
        // or null.
        _isScanning.value = false
    }

    fun selectDevice(device: BluetoothDevice?) {
        _selectedDevice.value = device
    }


    @SuppressLint("MissingPermission")
    fun connectToDevice(onDismiss : () -> Unit,showToast: (messageResId: Int) -> Unit) {
        // Reads the selection once, so later selectDevice calls do not change this attempt.
        val deviceToConnect = _selectedDevice.value
        if (deviceToConnect != null) {
            // Discovery is cancelled before the connect request is queued.
            stopDiscovery()
            _isConnecting.value = true
            debug("BluetoothScanViewModel", "연결 시도 중: ${deviceToConnect.name} (${deviceToConnect.address})")
           // Asks for up to 3 retries 200 ms apart, a direct connection without auto-connect and a
           // 5000 ms timeout. Nothing runs until enqueue, and the outcome arrives later in done or
           // fail.
           deviceConnectivityManager.bleManagerImpl.connect(deviceToConnect)
               .retry(3, 200)
               .useAutoConnect(false)
               .timeout(5000L)
               .done {
                   debug("done !")
                    viewModelScope.launch {
                        // Initial requests are queued before the device is marked connected and
                        // the dialog is dismissed.
                        deviceConnectivityManager.bleManagerImpl.enqueueInitialRequests()
                        _isConnecting.value = false
                        _connectedDevice.value = deviceToConnect
                        debug( "BluetoothScanViewModel", "블루투스 연결 성공: ${deviceToConnect.name}")
                        onDismiss()
                    }
                }.fail { device, status ->
                    _isConnecting.value = false
                    _connectedDevice.value = null // 실패 시 null로 설정
                    Log.e("BluetoothScanViewModel", "블루투스 연결 실패: $status, ${device.toString()}")
                   // On failure the toast is shown before dismissal, and both callbacks run.
                   showToast(R.string.toast_bt_connect_fail)
                   onDismiss()
               }.enqueue()
        } else {
            // With no selection, neither callback runs and no state changes.
            Log.w("BluetoothScanViewModel", "connectToDevice 호출 시 선택된 기기 없음.")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any running scan before the receiver is removed.
        stopDiscovery()
        getApplication<Application>().unregisterReceiver(discoveryReceiver)
    }
}
