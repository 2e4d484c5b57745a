/*
 * Gson fills this immutable record of a master key's id, status, expiry and issuing user from
 * matching JSON keys.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * expiredAt is kept as the raw JSON string and is not parsed into a date here.
 */
data class MasterKeyDto(

    @SerializedName("keyId")
    val keyId: String,

    @SerializedName("keyStatus")
    val keyStatus: String,

    @SerializedName("expiredAt")
    val expiredAt: String,

    @SerializedName("issuedUserId")
    val issuedUserId: String

)
