/*
 * Reacts to login states from a flow: success opens the web view, a password change success shows
 * a toast and closes the dialog, and other states do nothing.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.flow.FlowCollector
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.effect.LoginState
import org.velritro.demo.smartlotomobile.effect.NaviScreen

fun LoginStateCollector(
    navController: NavController,
    context: Context,
    showPasswordChangeDialog: MutableState<Boolean>
) = FlowCollector<LoginState> { state ->
    debug("offlineLoginState ! : $state")
    when (state) {
        is LoginState.Success -> {
            navController.navigate(NaviScreen.WebView.route) {
                // Pops everything above the start destination but keeps the start destination
                // itself, since inclusive is left false.
                popUpTo(navController.graph.startDestinationId) {
                }
                launchSingleTop = true
            }
        }
        is LoginState.ChangePasswordSuccess -> {
            Toast.makeText(
                context,
                context.getString(R.string.password_change_success),
                Toast.LENGTH_SHORT
            ).show()
            // The dialog flag is state owned by the caller, and setting it to false hides the
            // dialog it drives.
            showPasswordChangeDialog.value = false
        }
        else -> {}
    }
}
