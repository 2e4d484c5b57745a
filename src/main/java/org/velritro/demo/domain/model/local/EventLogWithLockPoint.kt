/*
 * Pairs an event log with its lock point, which may be absent.
 */
package org.velritro.demo.domain.model.local

data class EventLogWithLockPoint(
    val eventLogEntity: EventLogEntity,
    val lockPointEntity: LockPointEntity?
)
