package org.velritro.demo.domain.model.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import org.velritro.demo.CommonUtil

/**
 * local 저장소에 있는 로그인 사용자의 task 에 대한 권한 상태
 * @property taskId taskId
 * @property loginId 로그인 사용자 계정
 * @property taskRole  R/W/A/O
 * @property isIssued 키를 발급할 수 있는지 여부
 * @property isLockable 잠금을 할 수 있는지 여부
 * @property isUnLockable 잠금 해제를 할 수 있는지 여부
 * @property isUnshackle 잠금 강제 해제를 할 수 있는지 여부
 * @property isLogViewable 로그를 조회할 수 있는지 여부
 * @property createdAt 생성시간
 * */
@Entity(
    tableName = "task_auth",
    primaryKeys = ["taskId", "loginId", "taskRole"]
)
/**
 * One row per taskId, loginId and taskRole together, so a user may hold several roles on one task,
 * each with its own flags. createdAt defaults to the current time when the entity is built, not
 * when it is inserted.
 */
data class TaskAuthEntity(
    @ColumnInfo(collate = ColumnInfo.BINARY)
    val taskId: Long = 0L,
    @ColumnInfo(collate = ColumnInfo.BINARY)
    val loginId: String,
    val taskRole: String,
    val isIssued: Boolean,
    val isLockable: Boolean,
    val isUnLockable: Boolean,
    val isUnshackle: Boolean,
    val isLogViewable: Boolean,
    @ColumnInfo(collate = ColumnInfo.BINARY)
    val createdAt: String = CommonUtil.getCurrentTime()
)
