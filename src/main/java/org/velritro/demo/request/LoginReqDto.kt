/*
 * Login credentials as sent to the server, serialized by Gson under loginId and password.
 */
package org.velritro.demo.request

import com.google.gson.annotations.SerializedName

data class LoginReqDto(
    @SerializedName("loginId") val loginId: String,
    @SerializedName("password") val password: String
)
