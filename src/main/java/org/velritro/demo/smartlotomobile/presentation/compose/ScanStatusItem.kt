/*
 * Renders one centered status line in a lazy list: the scanning message while the shared scan
 * state is true, and the failure message otherwise.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.velritro.demo.smartlotomobile.R

/**
 * 블루투스 스캔 상태를 표시하는 리스트 항목 람다
 *
 * @property isScanning 현재 스캔 중인지 여부
 */
/* Lambda: 컴포저블 전용 */
class ScanStatusItem(private val isScanning: State<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading isScanning.value during composition subscribes this item to the state, so it
        // recomposes and switches its text whenever scanning starts or stops.
        val statusText = if (isScanning.value) {
            stringResource(R.string.scanning_bt)
        } else {
            stringResource(R.string.scan_fail)
        }
        // The text fills the row width so that TextAlign.Center centers it across the whole item,
        // with 20dp of padding above and below.
        Text(
            text = statusText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
    }
}
