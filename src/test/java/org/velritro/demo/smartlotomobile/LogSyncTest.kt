/*
 * Tests the two paths by which event logs saved while offline reach LotoServer: the running app
 * once the network is back, and a direct run of NetworkWorker. Each test first saves a token from
 * the server's login endpoint into TokenManager's preferences. It then judges uploads by the
 * server's controlLogs.
 */
package org.velritro.demo.smartlotomobile

import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.velritro.demo.CommonUtil
import org.velritro.demo.DatabaseModule
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.domain.model.local.EventLogEntity
import org.velritro.demo.smartlotomobile.presentation.app
import org.velritro.demo.smartlotomobile.presentation.await
import org.velritro.demo.smartlotomobile.presentation.launchMain
import org.velritro.demo.smartlotomobile.presentation.setOnline
import org.velritro.demo.smartlotomobile.presentation.view.ShowLogActivity
import org.velritro.demo.smartlotomobile.util.NetworkWorker
import org.velritro.di.DataStoreModule
import org.velritro.stub.server.LotoServer

@RunWith(AppTestRunner::class)
class LogSyncTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Created with the test instance, so its address is known before any test saves settings.
     */
    private val server = LotoServer().start()

    @After
    fun stop() = server.shutdown()

    /**
     * Positional arguments in the same order as the named ones in DataLayerTest's log; isSynced is
     * false, so the log is pending.
     */
    private val pendingLog = EventLogEntity(0, "k-1", "SN000101", "CTRL", 10, 101, 0, "LCS_002", "0000", "20260101130000", false, 1001)

    /** A token from an earlier online login, as the phone keeps it. */
    private fun keepToken() {
        // Logs in with a plain OkHttpClient, so no app interceptor or authenticator takes part.
        val body = JSONObject().put("loginId", "worker1").put("password", "pass1234").toString()
        val answer = OkHttpClient().newCall(
            Request.Builder().url("http://${server.address}/api/v1/auth/login")
                .post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JSONObject(it.body!!.string()) }
        // Saved through a fresh TokenManager on the same preferences; a TokenManager created later
        // in the app reads it when constructed.
        DataStoreModule.provideTokenManager(app).saveAccessToken(answer.getJSONObject("data").getString("accessToken"))
    }

    private fun uploaded() = server.controlLogs.map { it.get("eventAt").asString }

    @Test
    fun `logs kept offline are uploaded when the network comes back`() {
        keepToken()
        launchMain(server, online = false) { eventLogDao().insertEventLog(pendingLog) }
        compose.await { true }
        assertEquals(emptyList<String>(), uploaded())

        setOnline(true)
        // The upload happens asynchronously, so the test waits for the server to hold exactly that
        // log, then for every local row to be marked synced.
        compose.await { uploaded() == listOf("20260101130000") }
        // runBlocking is needed because getAllEventLogs is called as a suspend function.
        compose.await { runBlocking { DatabaseModule.provideDatabase(app).eventLogDao().getAllEventLogs().all { it.isSynced } } }
    }

    @Test
    fun `the periodic worker uploads pending logs and writes its run log, which ShowLogActivity shows`() {
        keepToken()
        // The address is saved in the settings that NetworkModule's client reads on each request.
        SharedPreferencesUtil.saveServerSettings(CommonUtil.ServerSettings(server.address, "http", server.address, "http"))
        runBlocking {
            // Tables are cleared off the main thread as in DataGraph, so pendingLog is the only
            // row.
            DatabaseModule.provideDatabase(app).apply { kotlin.concurrent.thread { clearAllTables() }.join() }
                .eventLogDao().insertEventLog(pendingLog)
        }

        // startWork runs the worker directly, outside any WorkManager schedule, and get blocks
        // until it returns its result.
        val result = TestListenableWorkerBuilder<NetworkWorker>(app).build().startWork().get()
        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf("20260101130000"), uploaded())

        ActivityScenario.launch(ShowLogActivity::class.java).onActivity {
            assertTrue(it.findViewById<TextView>(R.id.tv_log)!!.text.startsWith("doWork"))
        }
    }
}
