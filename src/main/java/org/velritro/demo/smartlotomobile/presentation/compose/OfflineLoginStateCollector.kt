/*
 * After a successful offline login, navigates to the task route; every other login state is only
 * logged.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.navigation.NavController
import kotlinx.coroutines.flow.FlowCollector
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.effect.LoginState
import org.velritro.demo.smartlotomobile.effect.NaviScreen

private fun OfflineLoginStateCollector(
    navController: NavController
) = FlowCollector<LoginState> { state ->
    debug("offlineLoginState ! : $state")
    if (state is LoginState.Success) {
        navController.navigate(NaviScreen.TaskRoute.route) {
            // Clears screens above the start destination but keeps it, and single-top avoids
            // stacking a second task screen.
            popUpTo(navController.graph.startDestinationId) {
            }
            launchSingleTop = true
        }
    }
}
