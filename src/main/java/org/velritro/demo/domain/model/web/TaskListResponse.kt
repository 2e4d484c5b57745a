/*
 * Gson wrapper that reads the JSON "data" array into the tasks list of TaskDto.
 */
package org.velritro.demo.domain.model.web

import com.google.gson.annotations.SerializedName

import org.velritro.demo.domain.model.remote.TaskDto

data class TaskListResponse (
    @SerializedName("data") val tasks: List<TaskDto>

)
