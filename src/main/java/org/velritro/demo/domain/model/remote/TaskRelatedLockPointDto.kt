/*
 * Holds one lock point tied to a task, as Gson reads it from JSON keys named like each property.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Only the customer and solution lock point codes are nullable, so either may be missing or null
 * in the JSON.
 */
data class TaskRelatedLockPointDto(
    @SerializedName("lockPointId")
    val lockPointId: Long,
    @SerializedName("taskId")
    val taskId: Long,
    @SerializedName("customerLockPointCode")
    val customerLockPointCode: String?,
    @SerializedName("solutionLockPointCode")
    val solutionLockPointCode: String?,
    @SerializedName("lockPointName")
    val lockPointName: String,
    @SerializedName("lockSerialNumber")
    val lockSerialNumber: String,
    @SerializedName("dangerLevel")
    val dangerLevel: String
)
