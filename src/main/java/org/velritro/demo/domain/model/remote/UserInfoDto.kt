/*
 * Holds one user's account record as read from or written to JSON with Gson. Each property is tied
 * to the JSON key named in its SerializedName annotation, so a Kotlin property can be renamed
 * without changing the JSON; the phone number, for example, is read from the key "mobil" into
 * mobilePhone.
 */
package org.velritro.demo.domain.model.remote

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality, hashCode and copy cover all 26 properties. The validFrom and validTo
 * dates stay unparsed strings.
 */
data class UserInfoDto(
    @SerializedName("userId") val userId: Long,
    @SerializedName("companyId") val companyId: Int,
    @SerializedName("deptId") val deptId: Int,
    @SerializedName("orgName") val orgName: String,
    @SerializedName("userType") val userType: String,
    @SerializedName("loginId") val loginId: String,
    @SerializedName("userNameFirst") val userNameFirst: String,
    @SerializedName("userNameLast") val userNameLast: String,
    @SerializedName("userNameFull") val userNameFull: String,
    @SerializedName("employeeNumber") val employeeNumber: String,
    @SerializedName("position") val position: String,
    @SerializedName("positionName") val positionName: String,
    @SerializedName("duty") val duty: String,
    @SerializedName("dutyName") val dutyName: String,
    @SerializedName("mobil") val mobilePhone: String,
    @SerializedName("email") val email: String,
    @SerializedName("validFrom") val validFrom: String,
    @SerializedName("validTo") val validTo: String,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("isMainAdmin") val isMainAdmin: Boolean,
    @SerializedName("isPartnerAdmin") val isPartnerAdmin: Boolean,
    @SerializedName("termsAgree") val termsAgree: Boolean,
    @SerializedName("roleId") val roleId: Int,
    @SerializedName("roleName") val roleName: String,
    @SerializedName("roleCode") val roleCode: String,
    @SerializedName("accessPermission") val accessPermission: Boolean
)
