/*
 * A response envelope usable with safeApiCall, which checks its responseCode against "0000".
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * data and list both default to null, so either key may be absent from the JSON.
 */
data class CommonResponse<T>(
    @SerializedName("responseCd") override val responseCode: String,
    @SerializedName("responseMsg") override val responseMessage: String,
    @SerializedName("data") val data: T? = null,
    @SerializedName("list") val list: List<T>? = null
) : BaseResponseInterface
