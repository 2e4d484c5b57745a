package org.velritro.demo.smartlotomobile.presentation.compose

import org.velritro.demo.domain.model.domain.EventLog

object LogEventItemClick : (EventLog) -> Unit {

     /**
      * Accepts clicks so log rows have a handler, but currently does nothing.
      */
     override fun invoke(eventLog: EventLog) {
        // 지금은 아무 동작 안 함
    }
}
