/*
 * Handles uncaught coroutine exceptions for any context it is added to: it logs the context and
 * the message through debug, then prints the stack trace.
 */
package org.velritro.demo.smartlotomobile

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import org.velritro.demo.debug

/*
앱 전체에서 쓸 CoroutineExceptionHandler를 만든다
 */

object AppCoroutineExceptionHandler : CoroutineExceptionHandler {
    /**
     * Registering under the standard handler key lets the coroutine context find this handler.
     */
    override val key = CoroutineExceptionHandler.Key
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Logger로 예외 기록
        debug("===== Caught exception in global CoroutineContext =====")
        debug("Context: $context")
        debug("Exception message: ${exception.message}")
        exception.printStackTrace()
    }
}
