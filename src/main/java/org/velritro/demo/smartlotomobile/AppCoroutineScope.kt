package org.velritro.demo.smartlotomobile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.velritro.demo.debug

/*
앱 전체에서 사용할 CoroutineScope를 만든다
SupervisorJob을 활용하여 예외처리를 하도록 구성
ViewModel에서 사용하는 경우 ViewModel이 소멸되면 Coroutine도 소멸되기 때문에 사용 부적합
 */

object AppCoroutineScope {
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; uncaught failures reach
     * AppCoroutineExceptionHandler.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + AppCoroutineExceptionHandler)

    // Coroutine 전체를 취소할 때
    fun cancel() {
        // Cancels the SupervisorJob itself, so later launches on this scope never run.
        scope.cancel()
        debug("AppCoroutineScope cancelled.")
    }
}
