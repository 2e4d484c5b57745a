/*
 * Gson fills this record of one login's role and permission flags on a task from JSON, and every
 * field is non-nullable.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from the property names: isLockAble becomes isLockable, isUnlockAble
 * becomes isUnLockable and isLogViewAble becomes isLogViewable, so a rename must keep the
 * annotations.
 */
data class TaskRelatedAuthDto(

    @SerializedName("taskId")
    val taskId: Long,

    @SerializedName("loginId")
    val loginId: String,

    @SerializedName("taskRole")
    val taskRole: String,

    @SerializedName("isIssued")
    val isIssued: Boolean,

    @SerializedName("isLockAble")
    val isLockable: Boolean,

    @SerializedName("isUnlockAble")
    val isUnLockable: Boolean,

    @SerializedName("isUnshackle")
    val isUnshackle: Boolean,

    @SerializedName("isLogViewAble")
    val isLogViewable: Boolean

)
