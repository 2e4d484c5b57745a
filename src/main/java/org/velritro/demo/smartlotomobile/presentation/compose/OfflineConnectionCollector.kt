/*
 * Turns connectivity updates into navigation: a true value moves to the online login screen, while
 * false values are only logged.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.navigation.NavController
import kotlinx.coroutines.flow.FlowCollector
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.effect.NaviScreen

private fun OfflineConnectionCollector(
    navController: NavController
) = FlowCollector<Boolean> { isConnect ->
    debug("isConnect : $isConnect")
    if (isConnect) {
        navController.navigate(NaviScreen.OnlineLogin.route) {
            // The inclusive pop removes offline login from the back stack.
            popUpTo(NaviScreen.OfflineLogin.route) { inclusive = true }
        }
    }
}
