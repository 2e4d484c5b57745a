/*
 * Click handler for a master key row: it stores the key and the captured lock point in
 * SharedAppStateManager, then navigates to the LockControl route for that lock point.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.navigation.NavController
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.MasterKey
import org.velritro.demo.smartlotomobile.effect.NaviScreen
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager
import org.velritro.demo.smartlotomobile.effect.NaviRoutes

class MasterKeySelectAction(
    private val masterKey: MasterKey,
    private val lockPoint: LockPoint,
    private val navController: NavController
) : (LockPoint) -> Unit {

    /**
     * The passed clickedLockPoint is ignored; the route uses the lockPoint captured at construction.
     */
    override fun invoke(clickedLockPoint: LockPoint) {

        // Both selections are made before navigate is called, so the shared state already holds
        // them when navigation starts.
        SharedAppStateManager.selectKey(masterKey)
        SharedAppStateManager.selectLockPoint(lockPoint)

        // The route carries the lock point's id and an empty available-controls parameter.
        navController.navigate(
            NaviScreen.LockControl.createRoute(
                NaviRoutes.PARAM_LOCK_POINT_ID to lockPoint.lockPointId,
                NaviRoutes.PARAM_AVAILABLE_CONTROLS to ""
            )
        )
    }
}
