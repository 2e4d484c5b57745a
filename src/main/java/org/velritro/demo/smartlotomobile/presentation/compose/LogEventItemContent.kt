/*
 * Renders one row of an event log list. invoke takes a row index, draws LogItem for items[index]
 * with LogEventItemClick as its click handler, and adds a thin outline-colored divider below every
 * row but the last.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.velritro.demo.domain.model.domain.EventLog

class LogEventItemContent(
    private val items: List<EventLog>,
    private val logList: List<EventLog>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val log = items[index]

        LogItem(
            eventLog = log,
            onItemClicked = LogEventItemClick
        )

        // Divider placement follows logList rather than items; with three logs lastIndex is 2, so
        // only rows 0 and 1 get a divider.
        if (index < logList.lastIndex) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }
    }
}
