/*
 * Shared shape of key models bound to a task, with string timestamps.
 */
package org.velritro.demo.domain.model.domain

interface BaseKey {
    val keyId: String
    val taskId: Long
    val path: String
    val expiredAt: String?
    val issuedUserId: String
    val createdAt: String
}
