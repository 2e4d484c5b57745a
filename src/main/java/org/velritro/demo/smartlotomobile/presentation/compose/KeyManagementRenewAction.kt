/*
 * Adapts KeyManagementViewModel to a no-argument callback, where each invoke calls performRenew on
 * the viewmodel supplied at construction.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import org.velritro.demo.smartlotomobile.presentation.viewmodel.KeyManagementViewModel

class KeyManagementRenewAction(
    private val viewModel : KeyManagementViewModel
)  : () -> Unit {

    override fun invoke() {
        viewModel.performRenew()
    }
}
