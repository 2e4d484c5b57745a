/*
 * Holds one logged request and its result; logId defaults to 0 and createdAt to the time the
 * object is built.
 */
package org.velritro.demo.domain.model.local

import org.velritro.demo.CommonUtil

data class UserAccessLogEntity (
    val logId: Long = 0,

    val userId: Long,

    val mode: String?,

    val ipAddress: String?,

    val traceId: String?,

    val reqMethod: String?,

    val reqUrl: String?,

    val resultCode: String?,

    val resultMessage: String?,

    val createdAt: String = CommonUtil.getCurrentTime(),
)
