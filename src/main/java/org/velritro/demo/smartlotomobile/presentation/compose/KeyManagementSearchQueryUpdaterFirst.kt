/*
 * Wraps KeyManagementViewModel as a (String) -> Unit callback that forwards every query,
 * unchanged, to updateSearchQuery.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import org.velritro.demo.smartlotomobile.presentation.viewmodel.KeyManagementViewModel

class KeyManagementSearchQueryUpdaterFirst(
    private val viewModel: KeyManagementViewModel
) : (String) -> Unit {

    override fun invoke(query: String) {
        viewModel.updateSearchQuery(query)
    }
}
