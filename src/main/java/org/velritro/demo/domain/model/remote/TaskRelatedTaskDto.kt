/*
 * Carries a task id, its login id and its name, read by Gson from JSON keys of the same names.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

data class TaskRelatedTaskDto(
    @SerializedName("taskId")
    val taskId: Long,
    @SerializedName("loginId")
    val loginId: String,
    @SerializedName("taskName")
    val taskName: String
)
