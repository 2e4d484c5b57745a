package org.velritro.demo.domain.model.local

/*
    イベントログ
 */
data class EventLogEntity(
    val logId: Int = 0,
    /** 発行ID（一意の値） */
    val issuanceId: String,
    /** シリアルNo */
    val serialNumber: String,
    /** イベント区分 */
    val eventType: String,
    /** 作業情報ID */
    val taskId: Long,
    /** 困有点ID */
    val lockPointId: Long,
    /** 進捗ID */
    val progressId: Long,
    /** イベントステータス */
    val status: String,
    /** 結果コード */
    val resultCode: String,
    /** イベント発生日時 */
    val eventAt: String,
    /** 同期済みか否か */
    val isSynced: Boolean,
    /** 操作者ID */
    val controlUserId: Long
)
