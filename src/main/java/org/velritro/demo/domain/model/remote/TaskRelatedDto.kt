/*
 * Gson builds one task's bundle from nested JSON: the task details, a permission record, lock
 * points, unique keys and an optional master key.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * masterKey is the only nullable member, and the two lists may be empty but are declared non-null.
 */
data class TaskRelatedDto(

    @SerializedName("task")
    val task: TaskRelatedTaskDto,

    @SerializedName("taskAuth")
    val taskAuth: TaskRelatedAuthDto,

    @SerializedName("lockPoints")
    val lockPoints: List<TaskRelatedLockPointDto>,

    @SerializedName("uniqueKeys")
    val uniqueKeys: List<UniqueKeyDto>,

    @SerializedName("masterKey")
    val masterKey: MasterKeyDto?

)
