/*
 * Turns connectivity updates into navigation: a false value moves to the offline login screen,
 * while true values are only logged.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.navigation.NavController
import kotlinx.coroutines.flow.FlowCollector
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.effect.NaviScreen

private fun ConnectionStateCollector(
    navController: NavController
) = FlowCollector<Boolean> { isConnect ->
    debug("isConnect : $isConnect")
    if (isConnect.not()) {
        navController.navigate(NaviScreen.OfflineLogin.route) {
            // The inclusive pop also removes online login, so Back cannot return there.
            popUpTo(NaviScreen.OnlineLogin.route) { inclusive = true }
        }
    }
}
