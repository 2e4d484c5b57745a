/*
 * Gson request body for a password change, carrying the user id, the current password, and the new
 * password entered twice.
 */
package org.velritro.demo.domain.model.remote.request

import com.google.gson.annotations.SerializedName

data class PassWordChangeReqDto(
    @SerializedName("userId") val userId: String,
    @SerializedName("password") val password: String,
    @SerializedName("newPassword") val newPassword: String,
    @SerializedName("confirmPassword") val confirmPassword: String
)
