/*
 * Renders one row of a lock point list for a given master key. invoke draws KeyItem for
 * items[index] and, except after the last row of lockPointList, a light gray divider. A click runs
 * a MasterKeySelectAction, which stores the key and lock point in SharedAppStateManager and then
 * navigates to the lock control screen.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.MasterKey

class MasterKeyItemContent(
    private val items: List<LockPoint>,
    private val masterKey: MasterKey,
    private val lockPointList: List<LockPoint>,
    private val navController: NavController
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val point = items[index]

        // A new action is built on each composition, capturing this row's point, so a click always
        // targets the lock point at this index.
        KeyItem(
            lockPoint = point,
            onItemClicked = MasterKeySelectAction(
                masterKey = masterKey,
                lockPoint = point,
                navController = navController
            ),
            masterKey = masterKey
        )

        // With four points lastIndex is 3, so rows 0 to 2 get a divider and row 3 does not.
        if (index < lockPointList.lastIndex) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = Color.LightGray
            )
        }
    }
}
