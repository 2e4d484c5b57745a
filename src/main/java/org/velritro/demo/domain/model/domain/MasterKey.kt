/*
 * BaseKey implementation whose expiredAt is non-null, unlike the interface's nullable one.
 */
package org.velritro.demo.domain.model.domain

data class MasterKey(
    override val keyId: String,
    override val taskId: Long,
    override val path: String,
    override val expiredAt: String,
    override val issuedUserId: String,
    override val createdAt: String
) : BaseKey
