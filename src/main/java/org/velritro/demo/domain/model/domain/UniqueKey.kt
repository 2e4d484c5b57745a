/*
 * Holds one key record for a task and lock point, filling BaseKey's shared key, task, path,
 * expiry, issuer and creation fields.
 */
package org.velritro.demo.domain.model.domain

/**
 * lockSerialNumber is the only nullable field, and no field has a default, so every value must be
 * given on construction.
 */
data class UniqueKey(
    override val keyId: String,
    override val taskId: Long,
    val keyType: String,
    val lockPointId: Long,
    override val path: String,
    val lockSerialNumber: String?,
    val dangerLevel: String,
    val isEnabled: Boolean,
    val isVlockKey: Boolean,
    override val expiredAt: String,
    override val issuedUserId: String,
    override val createdAt: String,
) :BaseKey
