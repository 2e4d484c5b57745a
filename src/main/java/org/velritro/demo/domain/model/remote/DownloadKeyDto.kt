/*
 * Gson model that reads the issuanceId and encData JSON fields as strings.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

data class DownloadKeyDto(
    @SerializedName("issuanceId") val issuanceId: String,
    @SerializedName("encData") val encData: String
)
