/*
 * Sits between callers and two repositories. Task, lock point, master key, unique key and auth
 * data are read and written through TaskRepository, and the login id comes from
 * UserInfoRepository's current user value. Many methods just forward to the repository. Some turn
 * a failed Result into null or an empty list. getTaskRelatedFromRemote passes a successful
 * response to saveTaskRelated, which writes unique keys, master key, task auth and lock points in
 * that order. saveTaskList parses a JSON task array with Gson and stores it tagged with the login
 * id.
 */
package org.velritro.demo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.LockPointStatus
import org.velritro.demo.domain.model.domain.MasterKey
import org.velritro.demo.domain.model.domain.Task
import org.velritro.demo.domain.model.domain.TaskAuth
import org.velritro.demo.domain.model.domain.UniqueKey
import org.velritro.demo.domain.model.remote.TaskDto
import org.velritro.demo.domain.model.remote.TaskRelatedDto
import org.velritro.demo.interfaces.TaskRepository
import org.velritro.demo.interfaces.UserInfoRepository
import org.velritro.demo.domain.toEntity
import org.velritro.demo.domain.toLockPointList
import org.velritro.demo.domain.toMasterKey
import org.velritro.demo.domain.toTaskAuthEntity
import org.velritro.demo.domain.toUniqueKeyList

class TaskUseCase @Inject constructor(
    private val taskRepository: TaskRepository,
    private val userInfoRepository: UserInfoRepository
) {
    suspend fun updateUniqueKeyEnabledStatus(
        lockPointId: Long,
        newStatus: Boolean
    ): Result<Unit> {
        return taskRepository.updateUniqueKeyEnabledStatus(
            lockPointId = lockPointId,
            isEnabled = newStatus
        )
    }

    suspend fun getCurrentTaskAuth(
        loginId: String?,
        taskId: Long
    ): TaskAuth? {
        // A failed lookup becomes null, so callers cannot tell a missing record from an error.
        return taskRepository.getTaskAuthFromLocal(
            loginId = loginId,
            taskId = taskId
        ).getOrNull()
    }

    suspend fun getCurrentMasterKey(
        taskId: Long,
        loginId: String?
    ): MasterKey? {
        return taskRepository.getMasterKeyFromLocal(
            taskId = taskId,
            loginId = loginId
        ).getOrNull()
    }

    suspend fun getCurrentLockPointList(
        taskId: Long
    ): List<LockPoint> {
        debug("getCurrentLockPointList lockPointId : ${taskId}")

        // onSuccess is inline, so the return inside it exits this whole function with the list.
        // getOrDefault is reached only on failure, and then yields an empty list.
        return taskRepository.getLockPointListFromLocal(
            taskId = taskId
        ).onSuccess{
            debug("getCurrentLockPointList it :${it}")
            return it
        }.onFailure {
            debug("getCurrentLockPointList onFailure !" )
        }.getOrDefault(emptyList())
    }

    suspend fun downloadMasterKey(
        taskId: Long
    ): Result<MasterKey> {
        return taskRepository.downloadMasterKey(
            taskId = taskId
        )
    }

    suspend fun downloadUniqueKey(
        progressId: String?,
        lockPointId: Long,
        isVlockKey: Boolean,
        keyType: String?,
        taskId: Long,
        isEnable: Boolean
    ): Result<UniqueKey> {
        return taskRepository.downloadUniqueKey(
            progressId,
            lockPointId,
            isVlockKey,
            keyType,
            taskId,
            isEnable
        )
    }

    suspend fun returnCurrentSelectKey() {
    }

    suspend fun returnMasterKey(
        taskId: Long
    ): Result<Unit> {
        return taskRepository.returnMasterKey(
            taskId = taskId
        )
    }

    suspend fun returnUniqueKey(
        lockPointId: Long,
        taskId: Long,
        keyId: String? = null
    ): Result<Unit> {
        // keyId defaults to null and is handed to the repository unchanged.
        return taskRepository.returnUniqueKey(lockPointId, taskId, keyId)
    }

    suspend fun getTasksFromLocal(): Result<List<Task>> {
        // The failure is built only when there is no current user. Otherwise the repository's own
        // Result, success or failure, is returned.
        return userInfoRepository.currentUser.value?.let {
            taskRepository.getTasksFromLocal(it.loginId)
        } ?: Result.failure(Exception("로그인 정보가 없습니다."))
    }

    /**
     * Fetches the data related to a task from the server and stores it locally when the request
     * succeeds.
     */
    suspend fun getTaskRelatedFromRemote(taskId: Long): Result<TaskRelatedDto> {
        debug("getTaskRelatedFromRemote ! taskId:${taskId}")
        // onSuccess returns the same Result, so the caller gets the DTO after it has been stored.
        // An exception thrown while saving is not caught here and propagates to the caller.
        return taskRepository.getTaskRelatedFromRemote(taskId)
            .onSuccess {
                saveTaskRelated(it)
            }
    }

    suspend fun getTask(taskId: Long): Result<Task> {
        debug("getTask ! taskId:${taskId}, loginId : ${userInfoRepository.currentUser.value?.loginId}")

        // A null user and a user with a null loginId both lead to the same failure.
        return userInfoRepository.currentUser.value?.loginId?.let {
            taskRepository.getTaskFromLocal(
                loginId = it,
                taskId = taskId
            )
        } ?: Result.failure(Exception("Task Auth fail!"))
    }

    suspend fun getTaskAuth(taskId: Long): Result<TaskAuth> {
        debug("getTaskAuth ! taskId:${taskId}, loginId : ${userInfoRepository.currentUser.value?.loginId}")

        return userInfoRepository.currentUser.value?.loginId?.let {
            taskRepository.getTaskAuthFromLocal(
                loginId = it,
                taskId = taskId
            )
        } ?: Result.failure(Exception("Task Auth fail!"))
    }

    suspend fun getUniqueKey(lockPointId: Long): UniqueKey? {
        // A failure from the repository is turned into null.
        return taskRepository.getUniqueKeyFromLocal(lockPointId).getOrNull()
    }

    suspend fun getLockPoint(lockPointId: Long, taskId: Long): LockPoint? {
        // Unlike most lookups here, this returns the repository value directly, with no Result to
        // unwrap.
        return taskRepository.getLockPointFromLocal(lockPointId, taskId)
    }

    suspend fun getUniqueKeyList(taskId: Long): List<UniqueKey> {
        // A failure, or a successful null, both give an empty list.
        return taskRepository.getUniqueKeyListFromLocal(
            taskId = taskId
        ).getOrNull() ?: emptyList()
    }

    suspend fun saveTaskRelated(taskDetail: TaskRelatedDto) {
        debug("saveTaskRelated ${taskDetail}")

        val taskId = taskDetail.task.taskId
        // Unlike saveTaskList, a missing user does not stop this method. All four writes still run
        // with the fallback id.
        val loginId = userInfoRepository.currentUser.value?.loginId ?: ""

        // The repository calls run in sequence, and none of their results is checked here. A call
        // that returns a failure does not stop the later writes.
        taskRepository.synchronizeUniqueKeysForTask(
            taskId = taskId,
            userId = loginId,
            newUniqueKeyList = taskDetail.toUniqueKeyList()
        )

        taskRepository.synchronizeMasterKeysForTask(
            taskId = taskId,
            newMasterKeyEntity = taskDetail.toMasterKey()
        )

        taskRepository.saveTaskAuth(
            taskAuthEntity = taskDetail.toTaskAuthEntity()
        )

        taskRepository.saveLockPointList(
            lockPoints = taskDetail.toLockPointList()
        )
    }

    suspend fun saveTaskList(
        data: String
    ) {
        // With no user it returns quietly and nothing is parsed or saved.
        val loginId = userInfoRepository.currentUser.value?.loginId ?: return
        val gson = Gson()
        // The TypeToken subclass keeps the generic List<TaskDto> type, which a plain class literal
        // would lose to erasure. Gson needs that type to build TaskDto elements.
        val type: Type = object : TypeToken<List<TaskDto>>() {}.type
        // Malformed JSON makes Gson throw, and that exception leaves this method before anything
        // is saved.
        val taskList: List<TaskDto> = gson.fromJson(data, type)

        val taskEntityList = taskList.map { taskDto ->
            taskDto.toEntity(loginId)
        }

        // The whole mapped list is saved in a single repository call.
        taskRepository.saveTaskListLocally(taskEntityList)
    }

    suspend fun getLockPointStatus(
        lockPointList: List<LockPoint>
    ): List<LockPointStatus> {
        // also logs the statuses and returns the same list unchanged.
        return taskRepository.getLockPointStatus(lockPointList = lockPointList).also {
            debug("lock point status = ${it.joinToString()}")
        }
    }
}
