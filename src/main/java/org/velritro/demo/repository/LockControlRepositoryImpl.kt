/*
 * Stores event logs through the event-log DAO and talks to the server through the API service.
 * Local methods simply pass through. The upload and key-validity calls go through safeApiCall and
 * return a Result, and an empty transform discards the response body. updateEventLogsToSynced
 * marks rows by their ids, not by whole entities.
 */
package org.velritro.demo.repository

import javax.inject.Inject
import org.velritro.demo.domain.local.dao.EventLogDao
import org.velritro.demo.domain.model.local.EventLogEntity
import org.velritro.demo.domain.model.remote.safeApiCall
import org.velritro.demo.interfaces.LockControlRepository
import org.velritro.demo.remote.ApiService
import org.velritro.demo.request.ControlLogRequest

class LockControlRepositoryImpl @Inject constructor(
    private val apiService: ApiService,
    private val eventLogDao: EventLogDao
) : LockControlRepository {
    override suspend fun insertEventLog(eventLog: EventLogEntity) = eventLogDao.insertEventLog(eventLog)

    override suspend fun getEventLogsByTaskId(taskId: Long): List<EventLogEntity> =
        eventLogDao.getEventLogsByTaskId(taskId)

    override suspend fun getEventLogsByTaskIdAndUserId(taskId: Long, userId: Long): List<EventLogEntity> =
        eventLogDao.getEventLogsByTaskIdAndUserId(taskId, userId)

    /**
     * Only the outcome counts. The use case flags a log as synced only when this Result is a
     * success.
     */
    override suspend fun uploadControlEventLog(eventLog: EventLogEntity): Result<Unit> = safeApiCall(
        call = {
            apiService.updateControlEventLog(
                with(eventLog) {
                    // Arguments are passed by position, so their order must match
                    // ControlLogRequest's constructor. The local logId and isSynced flag are not
                    // sent.
                    ControlLogRequest(issuanceId, serialNumber, eventType, taskId, lockPointId, progressId,
                        status, resultCode, eventAt, controlUserId)
                }
            )
        },
        transform = { }
    )

    override suspend fun insertAllEventLogs(eventLogs: List<EventLogEntity>) = eventLogDao.insertAll(eventLogs)

    override suspend fun getAllEventLogs(): List<EventLogEntity> = eventLogDao.getAllEventLogs()

    override suspend fun updateEventLog(eventLogEntity: EventLogEntity) {
        eventLogDao.updateEventLog(eventLogEntity)
    }

    override suspend fun deleteEventLog(eventLogEntity: EventLogEntity) = eventLogDao.deleteEventLog(eventLogEntity)

    override suspend fun deleteAllEventLogs() = eventLogDao.deleteAllEventLogs()

    /**
     * Only success or failure matters; the response body is dropped.
     */
    override suspend fun checkKeyValidity(issuanceId: String): Result<Unit> =
        safeApiCall(call = { apiService.checkKeyValidity(issuanceId) }, transform = { })

    override suspend fun getEventLogById(logId: Int): EventLogEntity? = eventLogDao.getEventLogById(logId)

    /**
     * Only logId is used, so the matching rows are updated even if the passed entities are out of
     * date.
     */
    override suspend fun updateEventLogsToSynced(eventLogs: List<EventLogEntity>) =
        eventLogDao.updateEventLogsToSyncedByIds(eventLogs.map { it.logId })

    override suspend fun updateAllEventLogsToSynced() = eventLogDao.updateAllEventLogsToSynced()
}
