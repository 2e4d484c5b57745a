/*
 * Gson reads login JSON into this record, in which accessToken and userInfoDto may be null.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys initPasswd and userInfo map onto the differently named properties initPassword and
 * userInfoDto.
 */
data class LoginResDto(
    @SerializedName("accessToken")
    val accessToken: String?,

    @SerializedName("initPasswd")
    val initPassword: Boolean,

    @SerializedName("userInfo")
    val userInfoDto: UserInfoDto?
)
