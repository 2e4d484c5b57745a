/*
 * Gson fills this immutable record of one lock point's control status from JSON keys that match
 * its property names.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

data class LockStatusResDto(

    @SerializedName("lockPointId")
    val lockPointId: Long,

    @SerializedName("controlStatus")
    val controlStatus: String,

    @SerializedName("controlStatusName")
    val controlStatusName: String

)
