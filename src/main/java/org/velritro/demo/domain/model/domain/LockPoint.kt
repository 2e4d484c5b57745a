/*
 * A lock point belonging to a task, whose status defaults to null.
 */
package org.velritro.demo.domain.model.domain

data class LockPoint(
    val lockPointId: Long,
    val taskId: Long,
    val customerLockPointCode: String?,
    val solutionLockPointCode: String?,
    val lockPointName: String,
    val lockSerialNumber: String?,
    val dangerLevel: String,
    val createdAt: String,
    val lockPointStatus: LockPointStatus? = null
) {
    /**
     * Prefers the customer code; a null or blank one such as "  " falls back to the solution code,
     * which may itself be null.
     */
    val displayLockPointCode: String?
        get() = if (!customerLockPointCode.isNullOrBlank()) customerLockPointCode else solutionLockPointCode
}
