/*
 * Renders one lazy-list row for a lock point: it finds the row's unique key, shows a KeyItem, then
 * adds a divider unless the row is the last one.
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
import androidx.navigation.NavController
import org.velritro.demo.debug
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.UniqueKey

@Composable
private fun LazyItemScope.UniqueKeyScreenLockPointItem(
    index: Int,
    lockPointList: List<LockPoint>,
    uniqueKeyList: List<UniqueKey>,
    navController: NavController
) {
    val lockpoint = lockPointList[index]
    // The first key for this lock point with a non-empty path wins; with no match, null is passed
    // to KeyItem and to the click handler.
    val uniqueKey = uniqueKeyList.firstOrNull { key ->
        key.lockPointId == lockpoint.lockPointId && key.path.isNotEmpty()
    }

    debug("uniqueKeyList : " + uniqueKeyList.joinToString())

    KeyItem(
        lockPoint = lockpoint,
        onItemClicked = UniqueKeyScreenClick(uniqueKey, lockpoint, navController),
        key = uniqueKey
    )

    // Dividers fall only between rows: with three lock points, lastIndex is 2, so rows 0 and 1
    // each get one.
    if (index < lockPointList.lastIndex) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
}
