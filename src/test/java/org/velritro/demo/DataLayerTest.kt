/*
 * Tests the data layer through a DataGraph wired to a LotoServer. Both are created per test
 * instance, and the server is shut down after each test. JUnit builds a new instance for every
 * test method, so each test starts with a fresh server and an emptied database.
 */
package org.velritro.demo

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.velritro.demo.domain.model.local.EventLogEntity
import org.velritro.demo.domain.model.local.TaskEntity
import org.velritro.demo.domain.model.remote.CommonResponse
import org.velritro.demo.domain.model.remote.safeApiCall
import org.velritro.demo.remote.CombinedAuthLoggingInterceptor
import org.velritro.demo.smartlotomobile.AppTestRunner
import org.velritro.di.DataStoreModule
import org.velritro.di.NetworkModule
import org.velritro.stub.server.LotoServer

@RunWith(AppTestRunner::class)
class DataLayerTest {
    /**
     * The server is started before DataGraph is built, because the graph's init reads the server's
     * address.
     */
    private val server = LotoServer().start()
    private val graph = DataGraph(server)

    @After
    fun stop() = server.shutdown()

    @Test
    fun `login checks the password on the server`() = runBlocking {
        val refused = graph.userInfoUseCase.login("worker1", "wrong")
        // A wrong password comes back as a failed Result holding ApiResultError with the server's
        // code, not as a thrown exception.
        val error = refused.exceptionOrNull() as ApiError.ApiResultError
        assertEquals("0101", error.code)

        val user = graph.userInfoUseCase.login("worker1", "pass1234").getOrThrow()
        assertEquals(1001L, user.userId)
        assertEquals(user, graph.userInfoUseCase.getCurrentUser())
        assertTrue(graph.userInfoUseCase.getAccessToken()!!.isNotEmpty())
    }

    @Test
    fun `a registered PIN logs its user in offline and no other user can take it`() = runBlocking {
        assertFalse(graph.userInfoUseCase.isPinCodeExist())
        graph.userInfoUseCase.login("worker1", "pass1234").getOrThrow()
        // The PIN is saved for the user who is logged in at that moment.
        graph.userInfoUseCase.saveUserInfo("246810").getOrThrow()

        assertTrue(graph.userInfoUseCase.verifyPinAndFetchUser("000000").isFailure)
        assertEquals("worker1", graph.userInfoUseCase.verifyPinAndFetchUser("246810").getOrThrow().loginId)

        graph.userInfoUseCase.login("newbie", "init1234").getOrThrow()
        // After another account logs in, saving the same PIN fails, so a PIN stays bound to the
        // user who registered it first.
        assertTrue(graph.userInfoUseCase.saveUserInfo("246810").isFailure)
    }

    @Test
    fun `only logs not yet synced are uploaded, then marked synced`() = runBlocking {
        graph.userInfoUseCase.login("worker1", "pass1234").getOrThrow()
        // One log is already synced and one is not; only the second may reach the server.
        graph.lockControlRepository.insertEventLog(log("20260101090000", synced = true))
        graph.lockControlRepository.insertEventLog(log("20260101100000", synced = false))

        graph.lockControlUseCase.uploadEventLogs(null)

        // controlLogs holds what the server received, so a resent synced log would show up here as
        // a second entry.
        assertEquals(listOf("20260101100000"), server.controlLogs.map { it.get("eventAt").asString })
        assertTrue(graph.lockControlRepository.getAllEventLogs().all { it.isSynced })
    }

    @Test
    fun `renew keeps a downloaded key with its data and drops one the server no longer lists`() = runBlocking {
        graph.userInfoUseCase.login("worker1", "pass1234").getOrThrow()
        graph.taskUseCase.getTaskRelatedFromRemote(10).getOrThrow()
        val key = graph.taskUseCase.downloadUniqueKey("p-1", 101, false, "WA", 10, true).getOrThrow()
        assertEquals("SN000101", graph.keyStoreManager.getKeyDecryptedData(key.path).getOrThrow().serialNumber)

        // The second fetch acts as the renewal: the key row keeps its file path, gains an expiry,
        // and still checks as valid.
        graph.taskUseCase.getTaskRelatedFromRemote(10).getOrThrow()
        val renewed = graph.taskUseCase.getUniqueKey(101)!!
        assertEquals(key.path, renewed.path)
        assertTrue(renewed.expiredAt.isNotEmpty())
        assertTrue(graph.lockControlUseCase.checkKeyValidity(key.keyId).isSuccess)

        // Once the key is returned, the next fetch removes the local row, and the validity check
        // fails with code 0103.
        graph.taskUseCase.returnUniqueKey(101, 10, key.keyId).getOrThrow()
        graph.taskUseCase.getTaskRelatedFromRemote(10).getOrThrow()
        assertEquals(null, graph.taskUseCase.getUniqueKey(101))
        val error = graph.lockControlUseCase.checkKeyValidity(key.keyId).exceptionOrNull() as ApiError.ApiResultError
        assertEquals("0103", error.code)
    }

    @Test
    fun `a task saved again with the same ids replaces the stored one`() = runBlocking {
        val tasks = graph.database.taskDao()
        tasks.insertAll(listOf(TaskEntity(10, "worker1", "보일러 정비")))
        // Same task id and login id as the first insert: the second row replaces the first instead
        // of adding a row or throwing.
        tasks.insertAll(listOf(TaskEntity(10, "worker1", "보일러 정비 2차")))
        assertEquals(listOf("보일러 정비 2차"), tasks.getTasksByLoginId("worker1").map { it.taskName })
    }

    @Test
    fun `a call whose caller is cancelled ends cancelled, not as a network error`() = runBlocking {
        var result: Result<Unit>? = null
        // The block never finishes on its own, so result can be set only if safeApiCall turns the
        // cancellation into a returned Result. The final assert requires that it does not.
        val caller = launch {
            result = safeApiCall<Unit, CommonResponse<Unit>>({ awaitCancellation() }, {})
        }
        // The delay lets the launched coroutine reach awaitCancellation before it is cancelled.
        delay(100)
        caller.cancelAndJoin()
        assertEquals(null, result)
    }

    @Test
    fun `a refused token is retried with the one saved since, and not sent again once refused`() = runBlocking {
        graph.userInfoUseCase.login("worker1", "pass1234").getOrThrow()
        // A second TokenManager on the same preferences starts from the token the login stored.
        val tokens = DataStoreModule.provideTokenManager(graph.context)
        val client = NetworkModule.provideOkHttpClient(
            CombinedAuthLoggingInterceptor(tokens), NetworkModule.provideAuthAuthenticator(tokens)
        )
        val tasks = "http://${server.address}/api/v1/app/task"
        val expired = Request.Builder().url(tasks).header("Authorization", "expired").build()
        // The response is 200 even though the request carries its own Authorization value.
        assertEquals(200, client.newCall(expired).execute().use { it.code })

        tokens.saveAccessToken("expired")
        // OkHttp returns a 401 response only once the authenticator returns null; resending
        // forever would end in a too-many-follow-ups exception instead.
        assertEquals(401, client.newCall(Request.Builder().url(tasks).build()).execute().use { it.code })
    }

    /**
     * Builds an event log for issuance k-1, task 10, lock point 101 and user 1001; only eventAt
     * and the synced flag vary.
     */
    private fun log(eventAt: String, synced: Boolean) = EventLogEntity(
        issuanceId = "k-1", serialNumber = "SN000101", eventType = "CTRL", taskId = 10, lockPointId = 101,
        progressId = 0, status = "LCS_002", resultCode = "0000", eventAt = eventAt, isSynced = synced, controlUserId = 1001
    )
}
