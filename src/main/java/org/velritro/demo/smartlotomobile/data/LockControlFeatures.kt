/*
 * Lists the four fixed lock features by code. fromCode returns the matching entry, or null for any
 * other code.
 */
package org.velritro.demo.smartlotomobile.data

// 고정 4개 명령어
enum class LockControlFeatures(val code : String, val description : String) {
    LOCK("LCS_001","잠금"),
    UNLOCK("LCS_002","해제"),
    DETACH("LCS_003","분리"),
    VIEW_LOG("LCS_004","로그보기");

    companion object {
        fun fromCode(code: String) =
            entries.firstOrNull { it.code == code }
    }
}
