/*
 * Click handler for a unique key row: it logs the matching key, stores it and the captured lock
 * point in SharedAppStateManager, then navigates to LockControl for that lock point.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.navigation.NavController
import org.velritro.demo.debug
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.UniqueKey
import org.velritro.demo.smartlotomobile.effect.NaviScreen
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager
import org.velritro.demo.smartlotomobile.effect.NaviRoutes

class UniqueKeySelectAction(
    private val matchingKey: UniqueKey,
    private val lockPoint: LockPoint,
    private val navController: NavController
) : (LockPoint) -> Unit {

    /**
     * The passed clickedLockPoint is ignored; the route uses the lockPoint captured at construction.
     */
    override fun invoke(clickedLockPoint: LockPoint) {
        // The concatenation calls matchingKey's toString before debug receives the message.
        debug("matchingKey: " + matchingKey)

        // The key and lock point are selected before navigate, so the shared state holds both once
        // navigation begins.
        SharedAppStateManager.selectKey(matchingKey)
        SharedAppStateManager.selectLockPoint(lockPoint)

        // Available controls are passed as an empty string; only the lock point id varies between
        // rows.
        navController.navigate(
            NaviScreen.LockControl.createRoute(
                NaviRoutes.PARAM_LOCK_POINT_ID to lockPoint.lockPointId,
                NaviRoutes.PARAM_AVAILABLE_CONTROLS to ""
            )
        )
    }
}
