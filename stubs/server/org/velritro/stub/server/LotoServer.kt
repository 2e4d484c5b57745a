/*
 * Stand-in for the app's server (not the real one, which can't be had here): a small working
 * server on 127.0.0.1 that answers the REST API of remote/ApiService.kt and serves a plain page
 * for the web view. It holds users, tasks, lock points, issued keys and received control logs in
 * memory, loaded from seed.json beside it, and computes every answer from that state.
 */
package org.velritro.stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class LotoServer(seedFile: File = File("stubs/server/seed.json")) {
    private val gson = Gson()
    private val seed: Seed = gson.fromJson(seedFile.readText(), Seed::class.java)
    private val passwords = seed.users.associate { it.loginId to it.password }.toMutableMap()
    private val initPasswd = seed.users.filter { it.initPasswd }.map { it.loginId }.toMutableSet()
    private val tokens = mutableMapOf<String, String>() // token -> loginId
    private val keys = mutableMapOf<String, IssuedKey>() // issuanceId -> key
    private val status = mutableMapOf<Long, Pair<String, String>>() // lockPointId -> code, name

    /** Control logs received, in arrival order. */
    val controlLogs = mutableListOf<JsonObject>()

    /** Hours an issued key stays valid. */
    var keyHours = 8L

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@LotoServer) {
                answer(request)
            }
        }
    }

    /** host:port, the form the app's server settings take. */
    val address: String get() = "127.0.0.1:${server.port}"

    fun start(): LotoServer = apply { server.start(java.net.InetAddress.getByName("127.0.0.1"), 0) }

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val path = url.encodedPath
        if (!path.startsWith("/api/")) return page()
        val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { gson.fromJson(it, JsonObject::class.java) }
        if (path == "/api/v1/auth/login") return login(body!!)
        val loginId = tokens[request.getHeader("Authorization")]
            ?: return MockResponse().setResponseCode(401).setBody(envelope("0401", "인증이 필요합니다."))
        val query = { name: String -> url.queryParameter(name) }
        return when {
            path == "/api/v1/auth/password" -> changePassword(loginId, body!!)
            path == "/api/v1/app/task" -> ok(list = seed.tasks.filter { task -> task.member(loginId) != null }
                .map { mapOf("taskId" to it.taskId, "taskName" to it.taskName) })
            path == "/api/v1/app/task/related" -> related(loginId, body!!.get("taskId").asLong)
            path == "/api/v1/app/keys/status" -> ok(list = url.queryParameterValues("lockPointIds").map { id ->
                val (code, name) = status[id!!.toLong()] ?: ("LCS_001" to "잠금")
                mapOf("lockPointId" to id.toLong(), "controlStatus" to code, "controlStatusName" to name)
            })
            path == "/api/v1/app/keys/mkey/download" -> issue(loginId, query("taskId")!!.toLong(), null, "MK", false)
            path == "/api/v1/app/keys/ukey/download" -> issue(
                loginId, query("taskId")!!.toLong(), query("lockPointId")!!.toLong(), query("ukeyType").orEmpty(),
                query("isVlockKey").toBoolean()
            )
            path == "/api/v1/app/keys/mkey/return" || path == "/api/v1/app/keys/ukey/return" -> {
                val key = keys[body!!.get("issuanceId").asString]
                    ?: return error("0102", "발급되지 않은 키입니다.")
                key.returned = true
                ok()
            }
            path.startsWith("/api/v1/app/keys/check/") -> {
                val key = keys[path.substringAfterLast('/')]
                if (key == null || key.returned || key.expiredAt.isBefore(LocalDateTime.now())) {
                    error("0103", "반납되었거나 만료된 키입니다.")
                } else ok()
            }
            path == "/api/v1/app/logs/control" -> {
                controlLogs += body!!
                if (body.get("resultCode").asString == "0000") {
                    val code = body.get("status").asString
                    STATUS_NAMES[code]?.let { status[body.get("lockPointId").asLong] = code to it }
                }
                ok()
            }
            else -> MockResponse().setResponseCode(404).setBody(envelope("0404", "없는 경로입니다: $path"))
        }
    }

    private fun login(body: JsonObject): MockResponse {
        val loginId = body.get("loginId")?.asString
        val user = seed.users.firstOrNull { it.loginId == loginId }
        if (user == null || passwords[loginId] != body.get("password")?.asString) {
            return error("0101", "아이디 또는 비밀번호가 일치하지 않습니다.")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = user.loginId
        return ok(data = mapOf("accessToken" to token, "initPasswd" to (user.loginId in initPasswd), "userInfo" to userInfo(user)))
    }

    private fun changePassword(loginId: String, body: JsonObject): MockResponse {
        val newPassword = body.get("newPassword").asString
        return when {
            passwords[loginId] != body.get("password").asString -> error("0104", "현재 비밀번호가 일치하지 않습니다.")
            newPassword.isBlank() || newPassword != body.get("confirmPassword").asString ->
                error("0105", "새 비밀번호가 일치하지 않습니다.")
            else -> {
                passwords[loginId] = newPassword
                initPasswd -= loginId
                ok()
            }
        }
    }

    private fun related(loginId: String, taskId: Long): MockResponse {
        val task = seed.tasks.firstOrNull { it.taskId == taskId } ?: return error("0201", "없는 작업입니다.")
        val member = task.member(loginId) ?: return error("0202", "작업 권한이 없습니다.")
        val live = keys.values.filter { it.taskId == taskId && it.loginId == loginId && !it.returned }
        val master = live.lastOrNull { it.lockPointId == null }
        return ok(data = mapOf(
            "task" to mapOf("taskId" to taskId, "loginId" to loginId, "taskName" to task.taskName),
            "taskAuth" to mapOf(
                "taskId" to taskId, "loginId" to loginId, "taskRole" to member.taskRole, "isIssued" to member.isIssued,
                "isLockAble" to member.isLockable, "isUnlockAble" to member.isUnLockable,
                "isUnshackle" to member.isUnshackle, "isLogViewAble" to member.isLogViewable
            ),
            "lockPoints" to task.lockPoints.map {
                mapOf(
                    "lockPointId" to it.lockPointId, "taskId" to taskId, "customerLockPointCode" to it.customerLockPointCode,
                    "solutionLockPointCode" to it.solutionLockPointCode, "lockPointName" to it.lockPointName,
                    "lockSerialNumber" to it.lockSerialNumber, "dangerLevel" to it.dangerLevel
                )
            },
            "uniqueKeys" to live.filter { it.lockPointId != null }.map { key ->
                val lockPoint = task.lockPoints.first { it.lockPointId == key.lockPointId }
                mapOf(
                    "keyId" to key.issuanceId, "keyStatus" to "ENABLED", "taskId" to taskId, "keyType" to key.keyType,
                    "lockPointId" to lockPoint.lockPointId, "customerLockPointCode" to lockPoint.customerLockPointCode,
                    "lockPointName" to lockPoint.lockPointName, "lockSerialNumber" to lockPoint.lockSerialNumber,
                    "dangerLevel" to lockPoint.dangerLevel, "expiredAt" to key.expiredAt.format(TIME),
                    "issuedUserId" to loginId, "isVlockKey" to key.isVlockKey
                )
            },
            "masterKey" to master?.let {
                mapOf("keyId" to it.issuanceId, "keyStatus" to "ENABLED", "expiredAt" to it.expiredAt.format(TIME), "issuedUserId" to loginId)
            }
        ))
    }

    /** Issues a key of the task (a unique key of one lock point, or the master key) for the user. */
    private fun issue(loginId: String, taskId: Long, lockPointId: Long?, keyType: String, isVlockKey: Boolean): MockResponse {
        val task = seed.tasks.firstOrNull { it.taskId == taskId } ?: return error("0201", "없는 작업입니다.")
        if (task.member(loginId)?.isIssued != true) return error("0202", "작업 권한이 없습니다.")
        val (lockPoint, key, cid) = if (lockPointId == null) {
            val master = task.masterKey ?: return error("0203", "마스터키가 없는 작업입니다.")
            Triple(task.lockPoints.first { it.lockPointId == master.lockPointId }, master.key, master.cid)
        } else {
            val lockPoint = task.lockPoints.firstOrNull { it.lockPointId == lockPointId } ?: return error("0204", "없는 보안장치입니다.")
            Triple(lockPoint, lockPoint.key, lockPoint.cid)
        }
        val issued = IssuedKey(UUID.randomUUID().toString().replace("-", ""), taskId, lockPointId, loginId, keyType,
            isVlockKey, LocalDateTime.now().plusHours(keyHours))
        keys[issued.issuanceId] = issued
        val data = gson.toJson(mapOf("adminPw" to lockPoint.adminPw, "serialNumber" to lockPoint.lockSerialNumber, "key" to key, "cid" to cid))
        return ok(data = mapOf("issuanceId" to issued.issuanceId, "encData" to encrypt(data.toByteArray(), issued.issuanceId)))
    }

    /** AES-GCM with a random session key masked by the issuance id; ciphertext + session key + IV in hex. */
    private fun encrypt(plain: ByteArray, issuanceId: String): String {
        val random = SecureRandom()
        val sessionKey = ByteArray(16).also(random::nextBytes)
        val iv = ByteArray(12).also(random::nextBytes)
        val mask = issuanceId.toByteArray()
        val aesKey = ByteArray(16) { (sessionKey[it].toInt() xor mask[it % mask.size].toInt()).toByte() }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), GCMParameterSpec(128, iv))
        return (cipher.doFinal(plain) + sessionKey + iv).joinToString("") { "%02X".format(it) }
    }

    private fun userInfo(user: SeedUser) = mapOf(
        "userId" to user.userId, "companyId" to 1, "deptId" to 1, "orgName" to "정비팀", "userType" to "WORKER",
        "loginId" to user.loginId, "userNameFirst" to user.userName.take(1), "userNameLast" to user.userName.drop(1),
        "userNameFull" to user.userName, "employeeNumber" to "E${user.userId}", "position" to "P1", "positionName" to "사원",
        "duty" to "D1", "dutyName" to "정비", "mobil" to "", "email" to "${user.loginId}@example.com", "validFrom" to "",
        "validTo" to "", "isActive" to true, "isMainAdmin" to false, "isPartnerAdmin" to false, "termsAgree" to true,
        "roleId" to 1, "roleName" to "작업자", "roleCode" to "WORKER", "accessPermission" to true
    )

    private fun page() = MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
        javaClass.getResource("page.html")?.readText() ?: File("stubs/server/page.html").readText()
    )

    private fun envelope(code: String, message: String, extra: Map<String, Any?> = emptyMap()) =
        gson.toJson(mapOf("responseCd" to code, "responseMsg" to message) + extra)

    private fun ok(data: Any? = null, list: List<Any?>? = null) = MockResponse()
        .setHeader("Content-Type", "application/json")
        .setBody(envelope("0000", "OK", listOfNotNull(data?.let { "data" to it }, list?.let { "list" to it }).toMap()))

    private fun error(code: String, message: String) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(envelope(code, message))

    private class IssuedKey(
        val issuanceId: String, val taskId: Long, val lockPointId: Long?, val loginId: String, val keyType: String,
        val isVlockKey: Boolean, val expiredAt: LocalDateTime, var returned: Boolean = false
    )

    private class Seed(val users: List<SeedUser>, val tasks: List<SeedTask>)
    private class SeedUser(val loginId: String, val password: String, val userId: Long, val userName: String, val initPasswd: Boolean)
    private class SeedTask(
        val taskId: Long, val taskName: String, val members: List<SeedMember>, val lockPoints: List<SeedLockPoint>,
        val masterKey: SeedMasterKey?
    ) {
        fun member(loginId: String) = members.firstOrNull { it.loginId == loginId }
    }
    private class SeedMember(
        val loginId: String, val taskRole: String, val isIssued: Boolean, val isLockable: Boolean,
        val isUnLockable: Boolean, val isUnshackle: Boolean, val isLogViewable: Boolean
    )
    private class SeedLockPoint(
        val lockPointId: Long, val customerLockPointCode: String?, val solutionLockPointCode: String?,
        val lockPointName: String, val lockSerialNumber: String, val dangerLevel: String, val adminPw: String,
        val key: String, val cid: String
    )
    private class SeedMasterKey(val lockPointId: Long, val key: String, val cid: String)

    private companion object {
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val STATUS_NAMES = mapOf("LCS_001" to "잠금", "LCS_002" to "해제", "LCS_003" to "분리")
    }
}
