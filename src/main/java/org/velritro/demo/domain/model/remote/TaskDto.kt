/*
 * Gson fills this minimal task record, an id and a name, from JSON.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

data class TaskDto(

    @SerializedName("taskId")
    val taskId: Long,

    @SerializedName("taskName")
    val taskName: String

)
