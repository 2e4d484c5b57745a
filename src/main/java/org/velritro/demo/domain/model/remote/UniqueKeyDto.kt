/*
 * Describes one key as Gson reads it from JSON: its id, status and type, the task and lock point
 * it belongs to, who issued it and when it expires.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * expiredAt is kept as the raw JSON string and is not parsed here, and customerLockPointCode is
 * the only nullable property.
 */
data class UniqueKeyDto(
    @SerializedName("keyId")
    val keyId: String,
    @SerializedName("keyStatus")
    val keyStatus: String,
    @SerializedName("taskId")
    val taskId: Long,
    @SerializedName("keyType")
    val keyType: String,
    @SerializedName("lockPointId")
    val lockPointId: Long,
    @SerializedName("customerLockPointCode")
    val customerLockPointCode: String?,
    @SerializedName("lockPointName")
    val lockPointName: String,
    @SerializedName("lockSerialNumber")
    val lockSerialNumber: String,
    @SerializedName("dangerLevel")
    val dangerLevel: String,
    @SerializedName("expiredAt")
    val expiredAt: String,
    @SerializedName("issuedUserId")
    val issuedUserId: String,
    @SerializedName("isVlockKey")
    val isVlockKey: Boolean
)
