/*
 * Stores lock-control event logs, uploads them to the server, and reads them back joined with
 * local lock-point details. Uploading goes in a fixed order: store the new log, read all logs,
 * send the unsynced ones, then flag the accepted ones as synced. Reading turns each stored log
 * into an EventLog by looking up its lock point in the task repository.
 */
package org.velritro.demo

import javax.inject.Inject
import org.velritro.demo.domain.model.domain.EventLog
import org.velritro.demo.domain.model.local.EventLogEntity
import org.velritro.demo.interfaces.LockControlRepository
import org.velritro.demo.interfaces.TaskRepository

class LockControlUseCase @Inject constructor(
    private val lockControlRepository: LockControlRepository,
    private val taskRepository: TaskRepository
) {
    suspend fun addEventLog(eventLog: EventLogEntity) {
        lockControlRepository.insertEventLog(eventLog)
    }

    /**
     * Stores the given log (if any), then uploads every log not yet synced; a log is marked synced
     * once the server took it, and stays for a later upload otherwise.
     */
    suspend fun uploadEventLogs(eventLog: EventLogEntity?) {
        // The log is stored before reading, so it is part of the same getAllEventLogs result and
        // is uploaded in this pass.
        eventLog?.let { lockControlRepository.insertEventLog(it) }
        val uploaded = lockControlRepository.getAllEventLogs()
            .filter { !it.isSynced && lockControlRepository.uploadControlEventLog(it).isSuccess }
        if (uploaded.isNotEmpty()) lockControlRepository.updateEventLogsToSynced(uploaded)
    }

    suspend fun getEventLogs(taskId: Long, userId: Long): List<EventLog> =
        lockControlRepository.getEventLogsByTaskIdAndUserId(taskId, userId).map { log ->
            val lockPoint = taskRepository.getLockPointFromLocal(log.lockPointId, log.taskId)
            // A log whose lock point is not stored locally is still listed, with an empty name and
            // a null customer code.
            EventLog(
                lockPointName = lockPoint?.lockPointName ?: "",
                customerLockPointCode = lockPoint?.customerLockPointCode,
                status = log.status,
                eventAt = log.eventAt,
                serialNumber = log.serialNumber
            )
        }

    suspend fun checkKeyValidity(keyId: String): Result<Unit> = lockControlRepository.checkKeyValidity(keyId)
}
