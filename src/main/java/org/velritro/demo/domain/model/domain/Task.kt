package org.velritro.demo.domain.model.domain

/**
 * 현장 업무
 */
data class Task(
    val taskId: Long, // 업무 ID (PK)
    val taskName: String, // 업무 이름
    var lastSyncedAt: String, // 마지막 동기화 날짜/시간. YYYY-MM-DD HH24:mm:ss
    val loginId: String = "", // 업무 생성자
    val taskRole: String, // 업무 역할명. VLOCK, VELRITRO, FACILITY.
)
