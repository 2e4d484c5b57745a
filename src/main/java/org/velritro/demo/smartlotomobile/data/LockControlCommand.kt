package org.velritro.demo.smartlotomobile.data

import org.velritro.demo.debug

/***
 * 잠금장치에서 사용하는 C,O,U 등의 명령어를 읽어서 기능으로 동작시키고
 * Control 기능을 활성화 시키는 도구로 사용
 */
enum class LockControlCommand(
    val command: String,
    val description: String,
    val code: String = ""
) {
    /**
     * Fallback with "?" as command and code; lookups return null instead of this entry for
     * unmatched input.
     */
    UNKNOWN("UNKNOWN", "?","?"),

    LOCK("C", "잠금","LCS_001"),
    UNLOCK("O", "해제", "LCS_002"),
    DETACH("U", "분리", "LCS_003"),
    VIEW_LOG("L", "로그보기", "LCS_004"),

    /**
     * Entries without a code default to an empty string, so fromCode("") returns VIEW, the first
     * of them.
     */
    VIEW("V", "View"),
    RESET("R", "초기화"),
    /**
     * Matching is case-sensitive: "r" is RESTART while "R" is RESET.
     */
    RESTART("r", "재시작"),
    SAVE("S", "저장"),
    WAKE_UP("W", "WakeUp"),
    HELLO("H", "HELLO"),
    ALIVE("A", "상태");

    companion object {
        // 명령어로 제어 명령 찾기
        fun fromCommand(command : String) : LockControlCommand? {
            debug("command : ${command}")
            // Returns the first entry in declaration order, or null when nothing matches.
            return entries.firstOrNull { it.command == command }
        }
        // 명령어 코드로 제어 명령 찾기
        fun fromCode(code : String) : LockControlCommand? {
            debug("code : ${code}")
            return entries.firstOrNull { it.code == code }
        }
    }
}
