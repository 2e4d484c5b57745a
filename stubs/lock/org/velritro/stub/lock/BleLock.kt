/*
 * The padlock stand-in over Bluetooth LE, on Robolectric's Bluetooth shadows: a device named
 * "REDCOM-..." that discovery finds, with the Nordic UART service BleManagerImpl looks for (RX to
 * write to, TX to notify on). This shadow of the GATT client gives the service to the app's
 * connection and hands each frame written to RX to the lock, its answer coming back as a TX
 * notification; a write fails while the lock is unreachable.
 */
package org.velritro.stub.lock

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothGatt

object BleLock {
    val SERVICE: UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E")
    val RX: UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E")
    val TX: UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")
    private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    @Volatile
    var lock: LockStandIn? = null

    /** Switches Bluetooth on and puts the lock in range; discovery reports it through [found]. */
    fun inRange(context: Context, lock: LockStandIn, address: String): BluetoothDevice {
        this.lock = lock
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        return adapter.getRemoteDevice(address).also { shadowOf(it).setName("REDCOM-${lock.serialNumber}") }
    }

    /** What a running discovery reports when it finds the lock. */
    fun found(context: Context, device: BluetoothDevice) {
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
    }

    /** The lock takes the connection the app opened to it; false while the app has opened none. */
    fun acceptConnection(device: BluetoothDevice): Boolean {
        if (shadowOf(device).bluetoothGatts.isEmpty()) return false
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        return true
    }

    /** The lock sends its status unasked, on the connection the app opened to it. */
    fun report(device: BluetoothDevice) {
        Shadow.extract<BleLockGatt>(shadowOf(device).bluetoothGatts.last()).notifyApp(lock!!.status())
    }

    internal fun service() = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(
            BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
                .apply {
                    addDescriptor(
                        BluetoothGattDescriptor(
                            CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
                        )
                    )
                }
        )
        addCharacteristic(
            BluetoothGattCharacteristic(
                RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE
            )
        )
    }
}

@Implements(BluetoothGatt::class)
class BleLockGatt : ShadowBluetoothGatt() {
    @RealObject
    private lateinit var gatt: BluetoothGatt

    @Implementation
    override fun discoverServices(): Boolean {
        if (BleLock.lock != null && getService(BleLock.SERVICE) == null) addDiscoverableService(BleLock.service())
        return super.discoverServices()
    }

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int): Int {
        if (BleLock.lock?.reachable == false) return BluetoothStatusCodes.ERROR_GATT_WRITE_NOT_ALLOWED
        val result = super.writeCharacteristic(characteristic, value, writeType)
        if (characteristic.uuid == BleLock.RX) {
            BleLock.lock?.answer(value)?.let(::notifyApp)
        }
        return result
    }

    /** A TX notification from the lock to the app. */
    fun notifyApp(frame: ByteArray) {
        val tx = getService(BleLock.SERVICE)!!.getCharacteristic(BleLock.TX)
        // Callbacks are posted to the main looper here. On a device they arrive on the Handler
        // given to connectGatt, or on a background thread when none is given.
        Handler(Looper.getMainLooper()).post { gattCallback.onCharacteristicChanged(gatt, tx, frame) }
    }
}
