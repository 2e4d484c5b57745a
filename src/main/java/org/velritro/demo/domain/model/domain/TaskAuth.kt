package org.velritro.demo.domain.model.domain

import org.velritro.demo.CommonUtil

/**
 * createdAt defaults to CommonUtil.getCurrentTime() when each instance is built, so copies made
 * with copy() keep the original time unless it is passed explicitly.
 */
data class TaskAuth(
    val taskId: Long = 0, // 업무 ID (PK)
    val loginId: String, // 사용자 로그인 ID (PK)
    val taskRole: String, // 업무 Role = VLOCK(서버제공KEY) / VELRITRO(테스트KEY) / FACILITY(시설KEY)
    val isIssued: Boolean, // 업무권한 생성
    val isLockable: Boolean, // 디바이스 Lock
    val isUnLockable: Boolean, // 디바이스 UnLock
    val isUnshackle: Boolean, // 디바이스 Unshackle
    val isLogViewable: Boolean, // 로그 조회
    val createdAt: String = CommonUtil.getCurrentTime()
)
