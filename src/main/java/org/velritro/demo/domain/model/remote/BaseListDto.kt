package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * 서버 응답 기본 클래스 (list를 포함하는 경우)
 */

data class BaseListDto<T>(
    @SerializedName("responseCd")  val responseCode: String,
    @SerializedName("responseMsg") val responseMessage: String,
    @SerializedName("requestTs") val requestTimestamp: String,
    @SerializedName("traceId") val traceId: String,
    @SerializedName("list") val list: List<T>
)
