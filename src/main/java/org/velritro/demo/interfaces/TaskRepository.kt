/*
 * Declares suspend operations for tasks, task auth, lock points, and master and unique keys. Local
 * storage, which takes entity lists, is kept apart from remote fetches and key returns. Most
 * getters hand back domain models such as Task, LockPoint and UniqueKey wrapped in Result, so a
 * failed lookup reaches the caller as a value. Master keys are looked up per task and unique keys
 * per lock point.
 */
package org.velritro.demo.interfaces

import kotlin.Result
import kotlin.Unit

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

interface TaskRepository {
    suspend fun getTasksFromLocal(loginId: String): Result<List<Task>>

    suspend fun getTaskFromLocal(loginId: String, taskId: Long): Result<Task>

    suspend fun saveTaskListLocally(tasks: List<TaskEntity>)

    /**
     * Here loginId may be null, as in getMasterKeyFromLocal, while the other local task lookups
     * require it.
     */
    suspend fun getTaskAuthFromLocal(loginId: String?, taskId: Long): Result<TaskAuth>

    suspend fun saveTaskAuth(taskAuthEntity: TaskAuthEntity)

    suspend fun getTaskRelatedFromRemote(taskId: Long): Result<TaskRelatedDto>

    suspend fun downloadMasterKey(taskId: Long): Result<MasterKey>

    suspend fun getMasterKeyFromLocal(taskId: Long, loginId: String?): Result<MasterKey>

    suspend fun returnMasterKey(taskId: Long): Result<Unit>

    suspend fun saveLockPointList(lockPoints: List<LockPointEntity>)

    suspend fun getLockPointListFromLocal(taskId: Long): Result<List<LockPoint>>

    /**
     * Returns null when the task has no such lock point.
     */
    suspend fun getLockPointFromLocal(lockPointId: Long, taskId: Long): LockPoint?

    suspend fun downloadUniqueKey(
        progressId: String?,
        lockPointId: Long,
        isVlockKey: Boolean,
        keyType: String?,
        taskId: Long,
        isEnabled: Boolean
    ): Result<UniqueKey>

    /**
     * keyId is nullable, so a caller can pass null and request the return by lock point and task
     * alone.
     */
    suspend fun returnUniqueKey(
        lockPointId: Long,
        taskId: Long,
        keyId: String?,
    ): Result<Unit>

    suspend fun saveUniqueKeyList(uniqueKeyList: List<UniqueKeyEntity>)

    /**
     * Receives the lock point entities and unique key entities together in one call and returns
     * nothing.
     */
    suspend fun synchronizeUniqueKeysForLockPoints(lockPoints: List<LockPointEntity>, uniqueKeyList: List<UniqueKeyEntity>)

    suspend fun getUniqueKeyListFromLocal(taskId: Long): Result<List<UniqueKey>>

    suspend fun getUniqueKeyFromLocal(lockPointId: Long): Result<UniqueKey>

    suspend fun updateUniqueKeyEnabledStatus(lockPointId: Long, isEnabled: Boolean): Result<Unit>

    suspend fun synchronizeUniqueKeysForTask(taskId: Long, userId: String, newUniqueKeyList: List<UniqueKeyEntity>)

    /**
     * newMasterKeyEntity is nullable, so callers may pass null for a task without a new master
     * key.
     */
    suspend fun synchronizeMasterKeysForTask(taskId: Long, newMasterKeyEntity: MasterKeyEntity?)

    /**
     * Takes domain LockPoint objects and returns a plain list rather than a Result.
     */
    suspend fun getLockPointStatus(lockPointList: List<LockPoint>): List<LockPointStatus>
}
