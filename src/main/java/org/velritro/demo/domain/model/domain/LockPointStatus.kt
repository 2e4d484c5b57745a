/*
 * Control status of one lock point, held as both a code and a name.
 */
package org.velritro.demo.domain.model.domain

data class LockPointStatus(
    val lockPointId: Long,
    val controlStatus: String,
    val controlStatusName: String
)
