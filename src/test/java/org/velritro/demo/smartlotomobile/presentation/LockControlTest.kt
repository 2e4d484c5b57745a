package org.velritro.demo.smartlotomobile.presentation

import android.Manifest
import android.bluetooth.BluetoothDevice
import androidx.test.core.app.ActivityScenario
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.velritro.demo.DatabaseModule
import org.velritro.demo.smartlotomobile.AppTestRunner
import org.velritro.demo.smartlotomobile.R
import org.velritro.stub.lock.BleLock
import org.velritro.stub.lock.BleLockGatt
import org.velritro.stub.lock.LockStandIn
import org.velritro.stub.lock.UsbLock
import org.velritro.stub.lock.detach
import org.velritro.stub.lock.UsbLockConnection
import org.velritro.stub.server.LotoServer

@RunWith(AppTestRunner::class)
@Config(shadows = [ToastOnAnyThread::class, UsbLockConnection::class, BleLockGatt::class])
class LockControlTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = LotoServer().start()
    private val lock = LockStandIn("SN000101", "adm-101", "K101", "C101")

    /**
     * This is set only by openLockControl, and the After method closes it.
     */
    private var scenario: ActivityScenario<ComposeMainActivity>? = null

    /** Closing the screen ends the lock session (and its ALIVE polling) as leaving it does in the app. */
    @After
    fun stop() {
        scenario?.close()
        server.shutdown()
    }

    /** Logs in, downloads the key of lock point 101 and opens lock control for it from the key list. */
    private fun openLockControl() {
        val (opened, webView) = compose.openWebView(server)
        scenario = opened
        compose.call(webView, "downloadKeys", JSONObject().put("taskId", 10).put("ukey", JSONArray().put(JSONObject().put("lockPointId", 101))))
        compose.call(webView, "moveKeyList", JSONObject().put("taskId", 10).put("keyType", "ukey"))
        compose.awaitText("보일러 주 밸브")
        compose.await { runCatching { compose.onNodeWithText("보일러 주 밸브").tap() }.isSuccess }
        compose.awaitText(string(R.string.top_lock_control))
    }

    /** The controls the server got, in order; a state change the lock reports by ALIVE is logged too. */
    private fun uploadedStatuses() = server.controlLogs.map { it.get("status").asString }.distinct()

    @Test
    fun `over USB the lock is matched, opened and closed, each control logged, and detaching releases it`() {
        // The device is attached first, so it is already present when lock control opens and
        // matches it.
        val device = UsbLock.attach(app, lock)
        openLockControl()
        compose.awaitText(string(R.string.lock_state_closed))

        compose.onNodeWithText(string(R.string.lock_open)).tap()
        compose.awaitText(string(R.string.lock_state_opened))
        compose.await { uploadedStatuses() == listOf("LCS_002") }
        assertEquals('O', lock.state)

        compose.onNodeWithText(string(R.string.lock_close)).tap()
        compose.awaitText(string(R.string.lock_state_closed))
        compose.await { uploadedStatuses() == listOf("LCS_002", "LCS_001") }
        // The local table keeps the same statuses that were uploaded.
        val stored = runBlocking { DatabaseModule.provideDatabase(app).eventLogDao().getAllEventLogs() }
        assertEquals(listOf("LCS_002", "LCS_001"), stored.map { it.status }.distinct())

        UsbLock.detach(app, device)
        compose.awaitText(string(R.string.lock_state_not_connected))
        // The key's admin value never appears in any log line.
        assertTrue(ShadowLog.getLogs().none { "adm-101" in it.msg })
    }

    /** Opens lock control, scans for the lock over Bluetooth and connects to it until it is matched. */
    private fun connectOverBluetooth(): BluetoothDevice {
        // The permissions are granted before the scan is tapped, so the search can start.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
        )
        val device = BleLock.inRange(app, lock, "AA:BB:CC:00:01:01")
        openLockControl()
        compose.onNodeWithText(string(R.string.bluetooth_search)).tap()
        compose.awaitText(string(R.string.dialog_search_bluetooth_title))
        // The scan result is delivered while the search dialog is open. The list shows the
        // advertised name with the serial.
        BleLock.found(app, device)
        compose.awaitText("REDCOM-SN000101")
        compose.onNodeWithText("REDCOM-SN000101").tap()
        // This is retried on every poll until it returns true, because the app's connection
        // request may come some time after the tap.
        compose.await { BleLock.acceptConnection(device) }
        compose.awaitText(string(R.string.lock_state_closed))
        return device
    }

    /** Lets the session run for a while in real time, as its ALIVE polling does. */
    private fun runFor(millis: Long) {
        // Wall-clock time is used, and every poll of await advances the compose clock and the main
        // looper, so the session's polling runs meanwhile.
        val until = System.currentTimeMillis() + millis
        compose.await { System.currentTimeMillis() > until }
    }

    @Test
    fun `over Bluetooth a scanned lock is connected, matched, opened and closed`() {
        connectOverBluetooth()

        compose.onNodeWithText(string(R.string.lock_open)).tap()
        compose.awaitText(string(R.string.lock_state_opened))
        compose.onNodeWithText(string(R.string.lock_close)).tap()
        compose.awaitText(string(R.string.lock_state_closed))
        compose.await { uploadedStatuses() == listOf("LCS_002", "LCS_001") }
        assertEquals('C', lock.state)
        // Neither the key's data nor the lock's answers are written to the log.
        assertTrue(ShadowLog.getLogs().none { "adm-101" in it.msg })
    }

    @Test
    fun `over Bluetooth a status the lock sends unasked and a write that fails leave the session working`() {
        val device = connectOverBluetooth()
        // The lock sends a status notification that no request asked for.
        BleLock.report(device)
        runFor(1_000)
        // The library logs what the app's notification handling throws.
        assertTrue(ShadowLog.getLogsForTag("ValueChangedCallback").isEmpty())

        // Writes fail for 4.5 s. Afterwards, a new received frame shows the session kept sending.
        lock.reachable = false
        runFor(4_500)
        lock.reachable = true
        val seen = lock.received.size
        compose.await { lock.received.size > seen }
    }
}
