/*
 * Declares suspend Room access to the task_auths table. It covers single and bulk inserts,
 * deleting or updating by entity, clearing the table, and lookups by login_id, optionally narrowed
 * to one task_id.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.velritro.demo.domain.model.local.TaskAuthEntity

@Dao
interface TaskAuthDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTaskAuth(taskAuth: TaskAuthEntity)

    /**
     * Uses Room's default ABORT conflict strategy, unlike insertTaskAuth. A row that clashes with
     * an existing key therefore throws instead of replacing it.
     */
    @Insert
    suspend fun insertAll(taskAuths: List<TaskAuthEntity>)

    @Delete
    suspend fun deleteTaskAuth(taskAuth: TaskAuthEntity)

    @Update
    suspend fun updateTaskAuth(taskAuth: TaskAuthEntity)

    @Query("DELETE FROM task_auths")
    suspend fun deleteAllTaskAuths()

    /**
     * Null when nothing matches, and LIMIT 1 keeps a single row. The following lookup by login_id
     * alone returns an empty list when no row matches.
     */
    @Query("SELECT * FROM task_auths WHERE login_id = :loginId AND task_id = :taskId LIMIT 1")
    suspend fun getTaskAuthByLoginIdAndTaskId(loginId: String, taskId: Long): TaskAuthEntity?

    @Query("SELECT * FROM task_auths WHERE login_id = :loginId")
    suspend fun getTaskAuthsByLoginId(loginId: String): List<TaskAuthEntity>

    @Query("SELECT * FROM task_auths")
    suspend fun getAllTaskAuths(): List<TaskAuthEntity>
}
