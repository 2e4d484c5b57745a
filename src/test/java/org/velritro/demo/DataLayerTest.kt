package org.velritro.demo

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.velritro.demo.domain.model.local.EventLogEntity
import org.velritro.demo.smartlotomobile.AppTestRunner
import org.velritro.stub.server.LotoServer

@RunWith(AppTestRunner::class)
class DataLayerTest {
    private val server = LotoServer().start()
    private val graph = DataGraph(server)

    @After
    fun stop() = server.shutdown()

    @Test
    fun `login checks the password on the server`() = runBlocking {
        val refused = graph.userInfoUseCase.login("worker1", "wrong")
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
        graph.userInfoUseCase.saveUserInfo("246810").getOrThrow()

        assertTrue(graph.userInfoUseCase.verifyPinAndFetchUser("000000").isFailure)
        assertEquals("worker1", graph.userInfoUseCase.verifyPinAndFetchUser("246810").getOrThrow().loginId)

        graph.userInfoUseCase.login("newbie", "init1234").getOrThrow()
        assertTrue(graph.userInfoUseCase.saveUserInfo("246810").isFailure)
    }

    @Test
    fun `only logs not yet synced are uploaded, then marked synced`() = runBlocking {
        graph.userInfoUseCase.login("worker1", "pass1234").getOrThrow()
        graph.lockControlRepository.insertEventLog(log("20260101090000", synced = true))
        graph.lockControlRepository.insertEventLog(log("20260101100000", synced = false))

        graph.lockControlUseCase.uploadEventLogs(null)

        assertEquals(listOf("20260101100000"), server.controlLogs.map { it.get("eventAt").asString })
        assertTrue(graph.lockControlRepository.getAllEventLogs().all { it.isSynced })
    }

    @Test
    fun `renew keeps a downloaded key with its data and drops one the server no longer lists`() = runBlocking {
        graph.userInfoUseCase.login("worker1", "pass1234").getOrThrow()
        graph.taskUseCase.getTaskRelatedFromRemote(10).getOrThrow()
        val key = graph.taskUseCase.downloadUniqueKey("p-1", 101, false, "WA", 10, true).getOrThrow()
        assertEquals("SN000101", graph.keyStoreManager.getKeyDecryptedData(key.path).getOrThrow().serialNumber)

        graph.taskUseCase.getTaskRelatedFromRemote(10).getOrThrow()
        val renewed = graph.taskUseCase.getUniqueKey(101)!!
        assertEquals(key.path, renewed.path)
        assertTrue(renewed.expiredAt.isNotEmpty())
        assertTrue(graph.lockControlUseCase.checkKeyValidity(key.keyId).isSuccess)

        graph.taskUseCase.returnUniqueKey(101, 10, key.keyId).getOrThrow()
        graph.taskUseCase.getTaskRelatedFromRemote(10).getOrThrow()
        assertEquals(null, graph.taskUseCase.getUniqueKey(101))
        val error = graph.lockControlUseCase.checkKeyValidity(key.keyId).exceptionOrNull() as ApiError.ApiResultError
        assertEquals("0103", error.code)
    }

    private fun log(eventAt: String, synced: Boolean) = EventLogEntity(
        issuanceId = "k-1", serialNumber = "SN000101", eventType = "CTRL", taskId = 10, lockPointId = 101,
        progressId = 0, status = "LCS_002", resultCode = "0000", eventAt = eventAt, isSynced = synced, controlUserId = 1001
    )
}
