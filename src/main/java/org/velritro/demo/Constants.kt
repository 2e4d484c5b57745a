package org.velritro.demo

// 서버와의 약속된 긱동 코드
object Constants {
    /**
     * Codes the server expects; keep the values exactly as they are.
     */
    const val ACCESS_TYPE_UNAUTHORIZED = "UA"
    const val ACCESS_TYPE_WORK = "WA"
}
