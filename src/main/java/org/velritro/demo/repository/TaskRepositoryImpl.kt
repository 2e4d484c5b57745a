/*
 * Local reads are wrapped in runCatching, so a missing row becomes a failed Result. Server calls
 * go through safeApiCall and do their local writes inside transform, so nothing local changes
 * unless the call succeeds. A download writes the encrypted data to a file first and then inserts
 * a row pointing at it. A return asks the server first and removes the file and row afterwards.
 * The sync methods reconcile local key rows with the server's list and carry each kept key's local
 * path forward.
 */
package org.velritro.demo.repository

import javax.inject.Inject
import org.velritro.demo.CommonUtil
import org.velritro.demo.KeyStoreManager
import org.velritro.demo.domain.local.dao.LockPointDao
import org.velritro.demo.domain.local.dao.MasterKeyDao
import org.velritro.demo.domain.local.dao.TaskAuthDao
import org.velritro.demo.domain.local.dao.TaskDao
import org.velritro.demo.domain.local.dao.UniqueKeyDao
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.LockPointStatus
import org.velritro.demo.domain.model.domain.MasterKey
import org.velritro.demo.domain.model.domain.Task
import org.velritro.demo.domain.model.domain.TaskAuth
import org.velritro.demo.domain.model.domain.UniqueKey
import org.velritro.demo.domain.model.local.LockPointEntity
import org.velritro.demo.domain.model.local.MasterKeyEntity
import org.velritro.demo.domain.model.local.TaskAuthEntity
import org.velritro.demo.domain.model.local.TaskEntity
import org.velritro.demo.domain.model.local.UniqueKeyEntity
import org.velritro.demo.domain.model.remote.TaskRelatedDto
import org.velritro.demo.domain.model.remote.safeApiCall
import org.velritro.demo.interfaces.TaskRepository
import org.velritro.demo.interfaces.UserInfoRepository
import org.velritro.demo.remote.ApiService

/**
 * Tasks, task auths, lock points and keys in the local database, fetched from the server. A
 * downloaded key's data is kept by KeyStoreManager; its row holds the path to it.
 */
class TaskRepositoryImpl @Inject constructor(
    private val apiService: ApiService,
    private val taskDao: TaskDao,
    private val taskAuthDao: TaskAuthDao,
    private val lockPointDao: LockPointDao,
    private val uniqueKeyDao: UniqueKeyDao,
    private val masterKeyDao: MasterKeyDao,
    private val keyStoreManager: KeyStoreManager,
    private val userInfoRepository: UserInfoRepository
) : TaskRepository {

    /**
     * Read again on every access. When no user is signed in it is empty, and key lookups and
     * issuedUserId then use that empty id.
     */
    private val loginId: String get() = userInfoRepository.currentUser.value?.loginId ?: ""

    override suspend fun getTasksFromLocal(loginId: String): Result<List<Task>> = runCatching {
        taskDao.getTasksByLoginId(loginId).map { it.toTask() }
    }

    override suspend fun getTaskFromLocal(loginId: String, taskId: Long): Result<Task> = runCatching {
        // checkNotNull turns a missing row into an IllegalStateException inside the failed Result.
        checkNotNull(taskDao.getTaskByLoginIdAndTaskId(loginId, taskId)) { "작업이 없습니다: $taskId" }.toTask()
    }

    override suspend fun saveTaskListLocally(tasks: List<TaskEntity>) = taskDao.insertAll(tasks)

    override suspend fun getTaskAuthFromLocal(loginId: String?, taskId: Long): Result<TaskAuth> = runCatching {
        // A null loginId fails the same way as a missing row, without any query.
        val entity = checkNotNull(loginId?.let { taskAuthDao.getTaskAuthByLoginIdAndTaskId(it, taskId) }) {
            "작업 권한이 없습니다: $taskId"
        }
        with(entity) { TaskAuth(taskId, loginId, taskRole, isIssued, isLockable, isUnLockable, isUnshackle, isLogViewable, createdAt) }
    }

    override suspend fun saveTaskAuth(taskAuthEntity: TaskAuthEntity) = taskAuthDao.insertTaskAuth(taskAuthEntity)

    /**
     * A successful response whose data is null still gives a failed Result.
     */
    override suspend fun getTaskRelatedFromRemote(taskId: Long): Result<TaskRelatedDto> = safeApiCall(
        call = { apiService.fetchTaskRelated(mapOf("taskId" to taskId)) },
        transform = { checkNotNull(it.data) { "작업 정보가 없습니다: $taskId" } }
    )

    /**
     * The old file is deleted before the new one is saved. The order matters when the server
     * reissues the same issuanceId: the path "<issuanceId>.key" is then the same, and deleting
     * after saving would remove the new data. expiredAt comes from the existing row, or is empty
     * when there is none.
     */
    override suspend fun downloadMasterKey(taskId: Long): Result<MasterKey> = safeApiCall(
        call = { apiService.downloadMasterKey(taskId) },
        transform = { body ->
            val key = checkNotNull(body.data) { "키 데이터가 없습니다." }
            val current = masterKeyDao.getMasterKey(taskId, loginId)
            current?.let { keyStoreManager.deleteKey(it.path) }
            val entity = MasterKeyEntity(
                keyId = key.issuanceId,
                taskId = taskId,
                path = keyStoreManager.saveKey(key.issuanceId, key.encData),
                expiredAt = current?.expiredAt ?: "",
                issuedUserId = loginId,
                createdAt = CommonUtil.getCurrentTime()
            )
            masterKeyDao.insertMasterKey(entity)
            entity.toMasterKey()
        }
    )

    override suspend fun getMasterKeyFromLocal(taskId: Long, loginId: String?): Result<MasterKey> = runCatching {
        // A null loginId fails without a query.
        checkNotNull(loginId?.let { masterKeyDao.getMasterKey(taskId, it) }) { "마스터키가 없습니다." }.toMasterKey()
    }

    /**
     * When no master key is stored, this fails with NoSuchElementException and makes no network
     * call. The file and row are removed only in transform, so a failed return leaves the key
     * usable locally.
     */
    override suspend fun returnMasterKey(taskId: Long): Result<Unit> {
        val key = masterKeyDao.getMasterKey(taskId, loginId)
            ?: return Result.failure(NoSuchElementException("마스터키가 없습니다."))
        return safeApiCall(
            call = { apiService.returnMasterKey(mapOf("taskId" to taskId.toString(), "issuanceId" to key.keyId)) },
            transform = {
                keyStoreManager.deleteKey(key.path)
                masterKeyDao.deleteMasterKey(key)
            }
        )
    }

    override suspend fun saveLockPointList(lockPoints: List<LockPointEntity>) = lockPointDao.insertAll(lockPoints)

    override suspend fun getLockPointListFromLocal(taskId: Long): Result<List<LockPoint>> = runCatching {
        lockPointDao.getLockPointsByTaskId(taskId).map { it.toLockPoint() }
    }

    /**
     * Returns null rather than a failed Result when the lock point is missing.
     */
    override suspend fun getLockPointFromLocal(lockPointId: Long, taskId: Long): LockPoint? =
        lockPointDao.getLockPointByTaskIdAndById(lockPointId, taskId)?.toLockPoint()

    /**
     * A null progressId or keyType is sent as an empty string. The serial number and danger level
     * come from the stored lock point; if it is missing, they are null and empty. expiredAt comes
     * from a row already listed under the same issuanceId.
     */
    override suspend fun downloadUniqueKey(
        progressId: String?,
        lockPointId: Long,
        isVlockKey: Boolean,
        keyType: String?,
        taskId: Long,
        isEnabled: Boolean
    ): Result<UniqueKey> = safeApiCall(
        call = { apiService.downloadUniqueKey(taskId, progressId.orEmpty(), lockPointId, isVlockKey, keyType.orEmpty()) },
        transform = { body ->
            val key = checkNotNull(body.data) { "키 데이터가 없습니다." }
            val lockPoint = lockPointDao.getLockPointByTaskIdAndById(lockPointId, taskId)
            val listed = uniqueKeyDao.getUniqueKeyByKeyId(key.issuanceId)
            val entity = UniqueKeyEntity(
                keyId = key.issuanceId,
                taskId = taskId,
                keyType = keyType.orEmpty(),
                path = keyStoreManager.saveKey(key.issuanceId, key.encData),
                lockPointId = lockPointId,
                lockSerialNumber = lockPoint?.lockSerialNumber,
                dangerLevel = lockPoint?.dangerLevel ?: "",
                isEnabled = isEnabled,
                isVlockKey = isVlockKey,
                expiredAt = listed?.expiredAt ?: "",
                issuedUserId = loginId,
                createdAt = CommonUtil.getCurrentTime()
            )
            uniqueKeyDao.insertUniqueKey(entity)
            entity.toUniqueKey()
        }
    )

    override suspend fun returnUniqueKey(lockPointId: Long, taskId: Long, keyId: String?): Result<Unit> {
        // The key is looked up by keyId first. It falls back to the first key for the task and
        // lock point when keyId is null or unknown. For example, if keyId "K9" is not stored, the
        // first key of lock point 3 is returned instead.
        val key = (keyId?.let { uniqueKeyDao.getUniqueKeyByKeyId(it) }
            ?: uniqueKeyDao.getUniqueKeysByTaskIdAndLockPointId(taskId, lockPointId).firstOrNull())
            ?: return Result.failure(NoSuchElementException("고유키가 없습니다."))
        return safeApiCall(
            call = {
                apiService.returnUniqueKey(
                    mapOf("taskId" to taskId.toString(), "lockPointId" to lockPointId.toString(), "issuanceId" to key.keyId)
                )
            },
            transform = {
                keyStoreManager.deleteKey(key.path)
                uniqueKeyDao.deleteUniqueKey(key)
            }
        )
    }

    override suspend fun saveUniqueKeyList(uniqueKeyList: List<UniqueKeyEntity>) = uniqueKeyDao.insertAll(uniqueKeyList)

    /**
     * Saves the lock points and those keys whose lock point is among them.
     */
    override suspend fun synchronizeUniqueKeysForLockPoints(lockPoints: List<LockPointEntity>, uniqueKeyList: List<UniqueKeyEntity>) {
        lockPointDao.insertAll(lockPoints)
        // Example: with lock points 1 and 2 and keys for lock points 2 and 3, only the key for 2
        // is inserted.
        val lockPointIds = lockPoints.map { it.lockPointId }.toSet()
        uniqueKeyList.filter { it.lockPointId in lockPointIds }.forEach { uniqueKeyDao.insertUniqueKey(it) }
    }

    override suspend fun getUniqueKeyListFromLocal(taskId: Long): Result<List<UniqueKey>> = runCatching {
        uniqueKeyDao.getUniqueKeysByTaskId(taskId).map { it.toUniqueKey() }
    }

    override suspend fun getUniqueKeyFromLocal(lockPointId: Long): Result<UniqueKey> = runCatching {
        // Takes the first key for this lock point, whatever its task.
        checkNotNull(uniqueKeyDao.getUniqueKeysByLockPointId(lockPointId).firstOrNull()) { "고유키가 없습니다." }.toUniqueKey()
    }

    override suspend fun updateUniqueKeyEnabledStatus(lockPointId: Long, isEnabled: Boolean): Result<Unit> = runCatching {
        uniqueKeyDao.updateIsEnabled(lockPointId, isEnabled)
    }

    /**
     * Makes the user's keys of the task those the server lists: a listed key keeps the data
     * downloaded for it, a key the server no longer lists (returned, expired) goes with its data.
     */
    override suspend fun synchronizeUniqueKeysForTask(taskId: Long, userId: String, newUniqueKeyList: List<UniqueKeyEntity>) {
        // Keyed by keyId so that each listed key can find its stored path in a single lookup.
        val local = uniqueKeyDao.getUniqueKeysByTaskIdAndUserId(taskId, userId).associateBy { it.keyId }
        val listed = newUniqueKeyList.map { it.keyId }.toSet()
        // Example: local keys {A, B} and a server list of {B, C}. A's file and row are removed. B
        // is re-inserted with its local path. C gets the path from the mapper, which is empty
        // until it is downloaded.
        local.values.filter { it.keyId !in listed }.forEach {
            keyStoreManager.deleteKey(it.path)
            uniqueKeyDao.deleteUniqueKey(it)
        }
        newUniqueKeyList.forEach { key ->
            uniqueKeyDao.insertUniqueKey(key.copy(path = local[key.keyId]?.path ?: key.path))
        }
    }

    /**
     * The same for the master key: kept with its data while the server lists it under the same id.
     */
    override suspend fun synchronizeMasterKeysForTask(taskId: Long, newMasterKeyEntity: MasterKeyEntity?) {
        // The row is looked up under the new key's issuer, or under the current login when the
        // server lists no master key.
        val local = masterKeyDao.getMasterKey(taskId, newMasterKeyEntity?.issuedUserId ?: loginId)
        // Examples: local K1 with listed K1 keeps the file. Local K1 with listed K2 deletes K1 and
        // its file. Local K1 with nothing listed deletes K1.
        if (local != null && local.keyId != newMasterKeyEntity?.keyId) {
            keyStoreManager.deleteKey(local.path)
            masterKeyDao.deleteMasterKey(local)
        }
        newMasterKeyEntity?.let {
            // The local path is kept only when the id matches. Otherwise the new row gets the
            // mapper's path.
            masterKeyDao.insertMasterKey(it.copy(path = if (local?.keyId == it.keyId) local.path else it.path))
        }
    }

    /**
     * The lock points' control status from the server; none when it can't be reached.
     */
    override suspend fun getLockPointStatus(lockPointList: List<LockPoint>): List<LockPointStatus> = safeApiCall(
        call = { apiService.getLockStatus(lockPointList.map { it.lockPointId }) },
        transform = { body ->
            body.list.orEmpty().map { LockPointStatus(it.lockPointId, it.controlStatus, it.controlStatusName) }
        }
    ).getOrDefault(emptyList())

    /**
     * Each task costs one extra task-auth query. The role is empty when the user has no auth row
     * for the task.
     */
    private suspend fun TaskEntity.toTask() = Task(
        taskId = taskId,
        taskName = taskName,
        lastSyncedAt = lastSyncedAt,
        loginId = loginId,
        taskRole = taskAuthDao.getTaskAuthByLoginIdAndTaskId(loginId, taskId)?.taskRole ?: ""
    )

    private fun LockPointEntity.toLockPoint() = LockPoint(
        lockPointId, taskId, customerLockPointCode, solutionLockPointCode, lockPointName, lockSerialNumber, dangerLevel, createdAt
    )

    private fun MasterKeyEntity.toMasterKey() = MasterKey(keyId, taskId, path, expiredAt, issuedUserId, createdAt)

    private fun UniqueKeyEntity.toUniqueKey() = UniqueKey(
        keyId, taskId, keyType, lockPointId, path, lockSerialNumber, dangerLevel, isEnabled, isVlockKey, expiredAt,
        issuedUserId, createdAt
    )
}
