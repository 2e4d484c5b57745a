/*
 * Declares suspend operations on event log entities: local insert, query, update and delete,
 * upload of one log, marking logs as synced, and a key check by issuance id. Upload and the key
 * check return Result<Unit>, so callers read success or failure from the returned value, while
 * local queries return plain lists.
 */
package org.velritro.demo.interfaces

import kotlin.Result
import kotlin.Unit

import org.velritro.demo.domain.model.local.EventLogEntity

interface LockControlRepository {
    suspend fun insertEventLog(eventLog: EventLogEntity)
    // 해당 taskId 로 eventLog
    suspend fun getEventLogsByTaskId(taskId: Long): List<EventLogEntity>
    // 해당 taskId와 userId로 eventLog
    suspend fun getEventLogsByTaskIdAndUserId(taskId: Long, userId: Long): List<EventLogEntity>

    suspend fun uploadControlEventLog(eventLog: EventLogEntity): Result<Unit>

    suspend fun insertAllEventLogs(eventLogs: List<EventLogEntity>)

    suspend fun getAllEventLogs(): List<EventLogEntity>

    suspend fun updateEventLog(eventLogEntity: EventLogEntity)

    suspend fun deleteEventLog(eventLogEntity: EventLogEntity)

    suspend fun deleteAllEventLogs()

    suspend fun checkKeyValidity(issuanceId: String): Result<Unit>

    /**
     * The nullable return lets callers handle an unknown log id without a Result.
     */
    suspend fun getEventLogById(logId: Int): EventLogEntity?

    suspend fun updateEventLogsToSynced(eventLogs: List<EventLogEntity>)

    suspend fun updateAllEventLogsToSynced()
}
