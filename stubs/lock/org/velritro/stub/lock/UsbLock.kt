/*
 * The padlock stand-in on a USB cable, over Robolectric's USB shadows: an FTDI-style device
 * (vendor 0x1234, known only to the app's own probe table) with one interface and two bulk
 * endpoints. Robolectric's connection shadow sends bulk transfers one way only, so this shadow of
 * the connection hands each frame the app writes to the lock and gives its answer back on the
 * next reads.
 */
package org.velritro.stub.lock

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection

object UsbLock {
    @Volatile
    var lock: LockStandIn? = null

    internal val answers = LinkedBlockingQueue<Byte>()

    /** Plugs the lock in; with permission false the app has to ask for it first. */
    fun attach(context: Context, lock: LockStandIn, permission: Boolean = true): UsbDevice {
        this.lock = lock
        answers.clear()
        val usbInterface = UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0).apply {
            setEndpoints(
                arrayOf(
                    UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                    UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)
                )
            )
        }
        val configuration = UsbConfiguration(1, "lock", 0, 50).apply { setInterfaces(arrayOf(usbInterface)) }
        val device = UsbDevice.Builder(
            "/dev/bus/usb/001/002", 0x1234, 0x0001, 0, 0, 0, "padlock maker", "padlock", "1.0",
            arrayOf(configuration), lock.serialNumber, false, false, false, false, false
        ).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?) = lock.serialNumber
        })
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, permission)
        return device
    }
}

/** Unplugs it: gone from the device list, and the system's broadcast. */
fun UsbLock.detach(context: Context, device: UsbDevice) {
    lock = null
    shadowOf(context.getSystemService(UsbManager::class.java)).removeUsbDevice(device)
    context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
}

@Implements(UsbDeviceConnection::class)
class UsbLockConnection : ShadowUsbDeviceConnection() {
    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
        if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
            if (UsbLock.lock?.reachable == false) return -1
            UsbLock.lock?.answer(buffer.copyOfRange(offset, offset + length))?.forEach { UsbLock.answers.put(it) }
            return length
        }
        // With nothing queued, a read returns 0 after the timeout. A real bulkTransfer returns a
        // negative value when it times out.
        val first = UsbLock.answers.poll(timeout.toLong(), TimeUnit.MILLISECONDS) ?: return 0
        buffer[offset] = first
        var count = 1
        while (count < length) {
            buffer[offset + count++] = UsbLock.answers.poll() ?: return count - 1
        }
        return count
    }

    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int =
        bulkTransfer(endpoint, buffer, 0, length, timeout)
}
