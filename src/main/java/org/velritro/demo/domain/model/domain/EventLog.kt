/*
 * Immutable record of one event at a lock point, with its status.
 */
package org.velritro.demo.domain.model.domain

data class EventLog(
    val lockPointName: String,
    val customerLockPointCode: String?,
    val status: String,
    val eventAt: String,
    val serialNumber: String
)
