/*
 * Exercises the lock transport under Robolectric against an in-process LotoServer, LockStandIn
 * locks and the UsbLockConnection shadow. Every test instance starts its own server, and stop()
 * shuts it down after the test. Tests that need a session use connectivityWithKey(). It logs in,
 * fetches task 10, downloads the key for lock point 101 and selects it in SharedAppStateManager.
 * Only then does it build DeviceConnectivityManager. The checks cover frame layout and CRC,
 * refusing control before VIEW, an unmatched serial, recovery of the request loop after failed
 * frames, log parsing, and the attach broadcast starting the main activity.
 */
package org.velritro.demo.smartlotomobile.features

import android.app.Application
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Looper
import kotlinx.coroutines.CoroutineStart
import org.robolectric.Shadows.shadowOf
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity
import org.velritro.demo.smartlotomobile.reciver.UsbReceiver
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.velritro.demo.DataGraph
import org.velritro.demo.crypto.HexUtils
import org.velritro.demo.domain.model.domain.UniqueKey
import org.velritro.demo.crypto.LockAESCipherHelper
import org.velritro.demo.smartlotomobile.AppTestRunner
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.data.LockControlCommand
import org.velritro.demo.smartlotomobile.features.bluetooth.DeviceConnectivityManager
import org.velritro.demo.smartlotomobile.features.bluetooth.EventAction
import org.velritro.demo.smartlotomobile.features.common.RequestUtil
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager
import org.velritro.stub.lock.LockStandIn
import org.velritro.stub.lock.UsbLock
import org.velritro.stub.lock.UsbLockConnection
import org.velritro.stub.server.LotoServer

@RunWith(AppTestRunner::class)
@Config(shadows = [UsbLockConnection::class])
class TransportRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server from this
     * initializer.
     */
    private val server = LotoServer().start()
    private val graph = DataGraph(server)
    private val userId = ByteArray(20) { 0xFF.toByte() }

    @After
    fun stop() = server.shutdown()

    /** The manager as Hilt builds it, with the key of lock point 101 selected. */
    private fun connectivityWithKey(): DeviceConnectivityManager = runBlocking {
        // These steps run in order. The key download names task 10, which is fetched just before,
        // and it needs the logged-in session. The selection lives in shared global state that the
        // manager's session reads when it builds frames.
        graph.userInfoUseCase.login("worker1", "pass1234").getOrThrow()
        graph.taskUseCase.getTaskRelatedFromRemote(10).getOrThrow()
        SharedAppStateManager.selectKey(graph.taskUseCase.downloadUniqueKey("p-1", 101, false, "WA", 10, true).getOrThrow())
        DeviceConnectivityManager(graph.context, graph.keyStoreManager)
    }

    @Test
    fun `a request frame has the lock protocol's layout and CRC and the lock reads it`() {
        val frame = RequestUtil.getBasicRequest(LockControlCommand.VIEW, userId, "3F")
        assertTrue(frame.startsWith(HexUtils.encodeStringToHex("@RED")))
        // The whole frame is padded to a multiple of 16 hex characters, which is 8 bytes.
        assertEquals(0, frame.length % 16)
        // Characters 0–7 hold the header and 8–11 hold a 2-byte length that counts the data bytes
        // plus 2. For example, a length of 0005 gives 3 data bytes in characters 12–17, the CRC in
        // 18–21 and the terminator in 22–25.
        val length = frame.substring(8, 12).toInt(16)
        val data = frame.substring(12, 12 + (length - 2) * 2)
        // The CRC-16/Modbus is computed over the length field plus the data, and it sits in the 4
        // hex characters right after the data.
        assertEquals(HexUtils.crc16ModbusFromHex(frame.substring(8, 12) + data), frame.substring(12 + data.length, 16 + data.length))
        assertEquals("0D0A", frame.substring(16 + data.length, 20 + data.length))

        val cipher = LockAESCipherHelper(null, null, "adm-101")
        // What goes on the wire is the ciphertext, then the session key, then the IV, all as one
        // byte array.
        val sent = HexUtils.hexStringToByteArray(cipher.encryptData(frame) + cipher.sessionKey + cipher.iv)
        val lock = LockStandIn("SN000101", "adm-101", "K101", "C101")
        assertTrue(lock.answer(sent) != null)
        assertEquals(listOf('V'), lock.received)
        // A frame encrypted for another lock is not read.
        assertEquals(null, LockStandIn("SN000102", "adm-102", "K102", "C102").answer(sent))
    }

    @Test
    fun `a control command is refused before VIEW and a lock with another serial is reported as not matched`() = runBlocking {
        val manager = connectivityWithKey()
        // No session has been matched by VIEW yet, so the control request fails with the
        // pending-initialization message.
        val refused = manager.usbManagerImpl.executeControlRequest(LockControlCommand.UNLOCK, userId)
        assertEquals(graph.context.getString(R.string.toast_initialization_pending), refused.exceptionOrNull()!!.message)

        // This lock has the same key data, so it can read the frames, but its serial differs from
        // the selected key's lock.
        val stranger = LockStandIn("SN000999", "adm-101", "K101", "C101")
        UsbLock.attach(graph.context, stranger)
        // UNDISPATCHED starts the collector at once, so it is already waiting on the flow before
        // detection emits. An event emitted earlier could otherwise be missed.
        val event = async(start = CoroutineStart.UNDISPATCHED) {
            manager.combinedConnectionEvents.first { it == EventAction.DeviceMatched || it == EventAction.DeviceNotMatched }
        }
        manager.usbManagerImpl.detectUsbDevice()
        assertEquals(EventAction.DeviceNotMatched, withTimeout(15_000) { event.await() })
        // No control command letter reached the unmatched lock.
        assertTrue(stranger.received.none { it == 'O' || it == 'C' || it == 'U' })
        // This gives the request loop time to wind down before the log is checked.
        delay(1_000)
        // The request loop ends with the released session, without a failure.
        assertTrue(ShadowLog.getLogs().none { it.msg.startsWith("===== Caught exception") })
        manager.usbManagerImpl.release(true)
    }

    @Test
    fun `a USB frame that can't be made, is lost on the cable or gets no answer does not stop the frames after it`() = runBlocking {
        val lock = LockStandIn("SN000101", "adm-101", "K101", "C101")
        val manager = connectivityWithKey()
        val key = SharedAppStateManager.getSelectedKey() as UniqueKey
        // The selected key's data is gone, so no frame can be encrypted.
        SharedAppStateManager.selectKey(key.copy(path = key.path + ".missing"))
        UsbLock.attach(graph.context, lock)
        manager.usbManagerImpl.detectUsbDevice()
        delay(4_000)
        assertEquals(listOf<Char>(), lock.received.toList())
        SharedAppStateManager.selectKey(key)
        // This polls every 100 ms, for up to 15 s, until the lock records at least one more frame.
        suspend fun answered() = withTimeout(15_000) { val seen = lock.received.size; while (lock.received.size == seen) delay(100) }
        answered()

        // While the lock is unreachable, frames are lost. The 7 s pause lets them fail before the
        // lock comes back.
        lock.reachable = false
        delay(7_000)
        lock.reachable = true
        answered()

        // With no lock attached to the stub, frames get no answer at all.
        UsbLock.lock = null
        delay(7_000)
        UsbLock.lock = lock
        answered()
        manager.usbManagerImpl.release(true)
    }

    @Test
    fun `a lock log splits into entries and fields only on whole bytes`() {
        val hex = HexUtils::encodeStringToHex
        // This is a 20-byte user id whose hex has separator-like pairs at odd offsets ("7C", "2C",
        // "5F" start at characters 1, 3 and 5). A nibble-level search would split there; a search
        // on byte boundaries sees 17 C2 C5 F0.
        val userId = "17C2C5F0" + "FF".repeat(16)
        val entry = hex("2412121030") + "5F" + hex("O") + "5F" + hex("00") + "5F" + userId
        // The prefix and a 2-byte field are followed by two entries. Each entry is preceded by one
        // separator byte, its fields are joined by another, and a trailer byte plus the terminator
        // close the log.
        val logs = RequestUtil.processLogHexData(hex("VL") + "4C4C" + "2C" + entry + "2C" + entry + "7C" + "0D0A")!!
        assertEquals(2, logs.size)
        assertEquals("2412121030", logs[1].time)
        assertEquals("O", logs[1].controlCode)
        assertEquals(userId, HexUtils.byteArrayToHex(logs[1].userId))
    }

    @Test
    fun `an attached USB device brings the app up with its lock point`() {
        val device = UsbLock.attach(graph.context, LockStandIn("SN000101", "adm-101", "K101", "C101"))
        graph.context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        // The broadcast is only delivered once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(graph.context as Application).nextStartedActivity
        assertEquals(ComposeMainActivity::class.java.name, started.component!!.className)
        // The started intent carries the lock point id under the receiver's extra key. The default
        // of -1 would show up if the extra were missing.
        assertEquals(9999L, started.getLongExtra(UsbReceiver.EXTRA_LOCK_POINT_ID, -1))
    }
}
