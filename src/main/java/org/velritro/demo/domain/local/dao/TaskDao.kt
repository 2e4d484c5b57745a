package org.velritro.demo.domain.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.velritro.demo.domain.model.local.TaskEntity

/**
 * Room DAO for the task table; the generated class follows the same transaction and cursor rules
 * as TaskAuthDao_Impl.
 */
@Dao
interface TaskDao {
    /**
     * 작업 데이터를 데이터베이스에 삽입합니다.
     * 동일한 Task ID가 존재할 경우 기존 데이터를 대체(REPLACE)합니다.
     *
     * @param taskEntity 삽입할 TaskEntity 객체
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTask(taskEntity: TaskEntity)

    /**
     * 복수의 작업 데이터를 데이터베이스에 삽입합니다.
     *
     * @param tasks 삽입할 TaskEntity 목록
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tasks: List<TaskEntity>)

    /**
     * 특정 작업 데이터를 데이터베이스에서 삭제합니다.
     *
     * @param taskEntity 삭제할 TaskEntity 객체
     */
    @Delete
    suspend fun deleteTask(taskEntity: TaskEntity)

    /**
     * 기존 작업 데이터를 업데이트합니다.
     *
     * @param taskEntity 업데이트할 TaskEntity 객체
     */
    @Update
    suspend fun updateTask(taskEntity: TaskEntity)

    /**
     * 특정 Task ID를 기반으로 작업 데이터를 조회합니다.
     *
     * @param taskId 조회할 작업 ID
     * @param loginId 조회할 로그인 ID
     * @return 해당 작업 ID로 조회된 TaskEntity 객체, 데이터가 없을 경우 null 반환
     */
    @Query("SELECT * FROM task WHERE login_id = :loginId AND task_id = :taskId LIMIT 1")
    suspend fun getTaskByLoginIdAndTaskId(loginId: String, taskId: Long): TaskEntity?

    /**
     * 특정 Login ID를 기반으로 작업 데이터를 조회합니다.
     *
     * @param loginId 조회할 로그인 ID
     * @return 조회된 TaskEntity 목록
     */
    @Query("SELECT * FROM task WHERE login_id = :loginId")
    suspend fun getTasksByLoginId(loginId: String): List<TaskEntity>

    /**
     * 모든 작업 데이터를 조회합니다.
     *
     * @return 데이터베이스에 저장된 모든 TaskEntity 목록
     */
    @Query("SELECT * FROM task")
    suspend fun getAllTasks(): List<TaskEntity>

    /**
     * 데이터베이스에서 모든 작업 데이터를 삭제합니다.
     */
    @Query("DELETE FROM task")
    suspend fun deleteAllTasks()
}
