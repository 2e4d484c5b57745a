package org.velritro.demo.domain.model.local

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

import org.velritro.demo.CommonUtil

/**
 * local 저장소에 있는 로그인 사용자의 task 정보
 * @property taskId taskId
 * @property loginId 로그인 사용자 계정
 * @property taskName task 명
 * @property lastSyncedAt 최근 동기화 시간
 * @property createdAt 생성시간
 * */
@Parcelize
@Entity(
    tableName = "task",
    primaryKeys = ["taskId", "loginId"]
)
/**
 * Keyed by taskId and loginId, so the same task is stored once per login user. lastSyncedAt
 * defaults to an empty string when no sync time is given.
 */
data class TaskEntity(
    @ColumnInfo(collate = ColumnInfo.BINARY)
    val taskId: Long,
    @ColumnInfo(collate = ColumnInfo.BINARY)
    val loginId: String,
    val taskName: String,
    val lastSyncedAt: String = "",
    val createdAt: String = CommonUtil.getCurrentTime()
): Parcelable
