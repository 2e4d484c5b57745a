/*
 * Turns server DTOs from a task fetch and from user info into Room entities. Most fields are
 * copied one to one. There are three exceptions: a key's enabled flag is derived from its status
 * string, key rows get createdAt stamped on the device at mapping time, and the master key maps to
 * null when the response has none.
 */
package org.velritro.demo.domain

import org.velritro.demo.domain.model.local.LockPointEntity
import org.velritro.demo.domain.model.local.MasterKeyEntity
import org.velritro.demo.domain.model.local.TaskAuthEntity
import org.velritro.demo.domain.model.local.TaskEntity
import org.velritro.demo.domain.model.local.UniqueKeyEntity
import org.velritro.demo.domain.model.local.UserEntity
import org.velritro.demo.domain.model.remote.TaskDto
import org.velritro.demo.domain.model.remote.TaskRelatedDto
import org.velritro.demo.domain.model.remote.UserInfoDto

/*
서버 DTO -> 로컬 Entity 변환
키의 path(내려받은 키 데이터의 위치)는 서버가 모르므로 비워 두고, 동기화할 때 로컬 값을 유지한다.
 */

fun TaskDto.toEntity(loginId: String): TaskEntity =
    TaskEntity(taskId = taskId, loginId = loginId, taskName = taskName)

/**
 * isEnabled is true only when keyStatus equals KEY_STATUS_ENABLED exactly. For example, "ENABLED"
 * gives true, but "enabled" or "EXPIRED" gives false.
 */
fun TaskRelatedDto.toUniqueKeyList(): List<UniqueKeyEntity> = uniqueKeys.map {
    UniqueKeyEntity(
        keyId = it.keyId,
        taskId = it.taskId,
        keyType = it.keyType,
        path = "",
        lockPointId = it.lockPointId,
        lockSerialNumber = it.lockSerialNumber,
        dangerLevel = it.dangerLevel,
        isEnabled = it.keyStatus == KEY_STATUS_ENABLED,
        isVlockKey = it.isVlockKey,
        expiredAt = it.expiredAt,
        issuedUserId = it.issuedUserId,
        createdAt = org.velritro.demo.CommonUtil.getCurrentTime()
    )
}

/**
 * taskId comes from the enclosing task DTO, not from the master key DTO.
 */
fun TaskRelatedDto.toMasterKey(): MasterKeyEntity? = masterKey?.let {
    MasterKeyEntity(
        keyId = it.keyId,
        taskId = task.taskId,
        path = "",
        expiredAt = it.expiredAt,
        issuedUserId = it.issuedUserId,
        createdAt = org.velritro.demo.CommonUtil.getCurrentTime()
    )
}

fun TaskRelatedDto.toTaskAuthEntity(): TaskAuthEntity = TaskAuthEntity(
    taskId = taskAuth.taskId,
    loginId = taskAuth.loginId,
    taskRole = taskAuth.taskRole,
    isIssued = taskAuth.isIssued,
    isLockable = taskAuth.isLockable,
    isUnLockable = taskAuth.isUnLockable,
    isUnshackle = taskAuth.isUnshackle,
    isLogViewable = taskAuth.isLogViewable
)

/**
 * No createdAt is passed, so the value comes from LockPointEntity's own default, not from the
 * server.
 */
fun TaskRelatedDto.toLockPointList(): List<LockPointEntity> = lockPoints.map {
    LockPointEntity(
        lockPointId = it.lockPointId,
        taskId = it.taskId,
        customerLockPointCode = it.customerLockPointCode,
        solutionLockPointCode = it.solutionLockPointCode,
        lockPointName = it.lockPointName,
        lockSerialNumber = it.lockSerialNumber,
        dangerLevel = it.dangerLevel
    )
}

/**
 * The DTO carries no PIN, so the caller supplies it. For example, it may be the PIN just entered
 * at login.
 */
fun UserInfoDto.toUserEntity(pinCode: String): UserEntity =
    UserEntity(loginId = loginId, userName = userNameFull, userId = userId, pinCode = pinCode)

/** keyStatus of an issued key that may be used. */
const val KEY_STATUS_ENABLED = "ENABLED"
