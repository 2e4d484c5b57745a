package org.velritro.demo.request

import com.google.gson.annotations.SerializedName

/**
 * One control log of a lock as the server receives it.
 */
data class ControlLogRequest(
    @SerializedName("issuanceId") val issuanceId: String,
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("eventType") val eventType: String,
    @SerializedName("taskId") val taskId: Long,
    @SerializedName("lockPointId") val lockPointId: Long,
    @SerializedName("progressId") val progressId: Long,
    @SerializedName("status") val status: String,
    @SerializedName("resultCode") val resultCode: String,
    @SerializedName("eventAt") val eventAt: String,
    @SerializedName("controlUserId") val controlUserId: Long
)
