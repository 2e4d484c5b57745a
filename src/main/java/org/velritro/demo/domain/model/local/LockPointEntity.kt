/*
 * Describes one lock point of a task, with nullable customer code, solution code and serial
 * number.
 */
package org.velritro.demo.domain.model.local

import org.velritro.demo.CommonUtil

/**
 * When createdAt is omitted, it takes CommonUtil's current time at construction.
 */
data class LockPointEntity(
    val lockPointId: Long = 0,

    val taskId: Long,
    /** 困箇所コード */
    val customerLockPointCode: String?,
    /** ソリューション側の箇所コード */
    val solutionLockPointCode: String?,

    val lockPointName: String,
    /** シリアル番号 */
    val lockSerialNumber: String?,
    /** 危険度 */
    val dangerLevel: String,
    val createdAt: String = CommonUtil.getCurrentTime()
)
