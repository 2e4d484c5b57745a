/*
 * Declares the Room queries for the event_logs table: inserts that replace rows with clashing
 * keys, single-row delete and update, lookups by task, user or log id, and bulk changes to the
 * is_synced flag.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.velritro.demo.domain.model.local.EventLogEntity

@Dao
interface EventLogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEventLog(eventLogEntity: EventLogEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(eventLogs: List<EventLogEntity>)

    @Delete
    suspend fun deleteEventLog(eventLogEntity: EventLogEntity)

    /**
     * The returned count is the number of rows matched by the entity's key, so 0 means no stored
     * row had that key.
     */
    @Update
    suspend fun updateEventLog(eventLogEntity: EventLogEntity): Int

    @Query(value = "DELETE FROM event_logs")
    suspend fun deleteAllEventLogs()

    @Query("SELECT * FROM event_logs WHERE task_id = :taskId")
    suspend fun getEventLogsByTaskId(taskId: Long): List<EventLogEntity>

    @Query("SELECT * FROM event_logs WHERE task_id = :taskId AND user_id = :userId")
    suspend fun getEventLogsByTaskIdAndUserId(
        taskId: Long,
        userId: Long
    ): List<EventLogEntity>

    @Query("SELECT * FROM event_logs")
    suspend fun getAllEventLogs(): List<EventLogEntity>

    /**
     * Returns null when no row has that log_id.
     */
    @Query("SELECT * FROM event_logs WHERE log_id = :logId")
    suspend fun getEventLogById(logId: Int): EventLogEntity?

    @Query("DELETE FROM event_logs WHERE is_synced = 1")
    suspend fun deleteOldSyncedEventLogs(): Int

    /**
     * Marks every row as synced, with no filter on task or user.
     */
    @Query("UPDATE event_logs SET is_synced = 1")
    suspend fun updateAllEventLogsToSynced()

    /**
     * Only rows whose log_id is in the list change, and ids with no row are ignored.
     */
    @Query("UPDATE event_logs SET is_synced = 1 WHERE log_id IN (:logIds)")
    suspend fun updateEventLogsToSyncedByIds(logIds: List<Int>)
}
