/*
 * Drives the key list through the real UI. Each test logs in with openWebView and then calls the
 * native bridge the way the web page does. downloadKeys fetches keys for task 10 and moveKeyList
 * switches to the Compose key list. The assertions read on-screen text, and SharedAppStateManager
 * after a key is picked. lockPointOpenedElsewhere posts a control log straight to the server with
 * the app's stored token. That changes the lock point's status on the server only, so only a renew
 * from the server can show the new status. Each test has its own server, which is shut down
 * afterwards.
 */
package org.velritro.demo.smartlotomobile.presentation

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.velritro.demo.smartlotomobile.AppTestRunner
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager
import org.velritro.di.DataStoreModule
import org.velritro.stub.server.LotoServer

@RunWith(AppTestRunner::class)
@Config(shadows = [ToastOnAnyThread::class])
class KeyScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = LotoServer().start()

    @After
    fun stop() = server.shutdown()

    /** Another phone's control log reaching the server changes the lock point's status there. */
    private fun lockPointOpenedElsewhere() {
        // The token is read from the DataStore the app filled at login, so this can only run after
        // logging in.
        val token = runBlocking { DataStoreModule.provideTokenManager(app).accessToken.first() }!!
        // The log comes from another issuance and user, with status LCS_002, which is the status
        // the app uploads after opening a lock (see LockControlTest).
        val log = JSONObject().put("issuanceId", "other").put("serialNumber", "SN000101").put("eventType", "CTRL")
            .put("taskId", 10).put("lockPointId", 101).put("progressId", 0).put("status", "LCS_002")
            .put("resultCode", "0000").put("eventAt", "20260101120000").put("controlUserId", 1002)
        // The call runs synchronously, and the response is closed without being checked.
        OkHttpClient().newCall(
            Request.Builder().url("http://${server.address}/api/v1/app/logs/control").header("Authorization", token)
                .post(log.toString().toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
    }

    @Test
    fun `the key list shows the task's keys with their status, searches, renews and opens lock control`() {
        val (_, webView) = compose.openWebView(server)
        // The request covers one lock point, 101, with key type WA, and also asks for the master
        // key.
        val keys = JSONObject().put("taskId", 10).put("mkey", true)
            .put("ukey", JSONArray().put(JSONObject().put("lockPointId", 101).put("keyType", "WA")))
        compose.call(webView, "downloadKeys", keys)
        compose.call(webView, "moveKeyList", JSONObject().put("taskId", 10).put("keyType", "ukey"))

        // Only the lock point with a downloaded key is listed, with its status from the server.
        compose.awaitText("보일러 주 밸브")
        compose.awaitText("잠금")
        // Task 10's other lock point got no key, so it is not listed.
        assertEquals(false, compose.shown("급수 펌프 차단기"))

        // The first text field on the key list is the search box.
        val search = compose.onAllNodes(hasSetTextAction())[0]
        search.performTextInput("펌프")
        // The listed name does not contain the search term, so the filter hides it. Clearing the
        // search brings it back.
        compose.await { !compose.shown("보일러 주 밸브") }
        search.performTextClearance()
        compose.awaitText("보일러 주 밸브")

        // Renew (on the master key tab) brings the server's data: the status changed there.
        lockPointOpenedElsewhere()
        compose.onNodeWithText(string(R.string.master_key)).tap()
        compose.awaitText("보일러 주 밸브")
        compose.onNodeWithContentDescription("Renew Icon").tap()
        // The status text changes only because the renew fetched the server's new state.
        compose.awaitText("해제")

        compose.onNodeWithText(string(R.string.control_list)).tap()
        compose.awaitText(string(R.string.dialog_control_history_title))
        // This app has sent no control yet, so its history is empty.
        compose.awaitText(string(R.string.log_list_empty))
    }

    @Test
    fun `picking a key selects it and opens lock control for its lock point`() {
        val (_, webView) = compose.openWebView(server)
        val keys = JSONObject().put("taskId", 10).put("ukey", JSONArray().put(JSONObject().put("lockPointId", 101)))
        // The downloaded key's id comes back in the bridge's answer under issuanceIds.
        val keyId = compose.call(webView, "downloadKeys", keys).getJSONArray("issuanceIds").getString(0)
        compose.call(webView, "moveKeyList", JSONObject().put("taskId", 10).put("keyType", "ukey"))
        compose.awaitText("보일러 주 밸브")
        // The tap is retried until it stops throwing, because the node can be found before it can
        // be clicked.
        compose.await { runCatching { compose.onNodeWithText("보일러 주 밸브").tap() }.isSuccess }

        compose.awaitText(string(R.string.top_lock_control))
        // Picking the key stores both its id and its lock point in shared state.
        assertEquals(keyId, SharedAppStateManager.getSelectedKeyId())
        assertEquals(101L, SharedAppStateManager.selectedLockPoint.value!!.lockPointId)
    }
}
