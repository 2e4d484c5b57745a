/*
 * Gson model for a server response envelope that carries a single payload under the "data" key.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * It does not implement BaseResponseInterface, so safeApiCall cannot take it as R.
 */
data class BaseDataDto<T>(
    @SerializedName("responseCd")   val responseCode: String,
    @SerializedName("responseMsg")  val responseMessage: String,
    @SerializedName("requestTs")    val requestTimestamp: String,
    @SerializedName("traceId")      val traceId: String,
    @SerializedName("data")         val data: T,
)
