/*
 * Same forwarding as the First updater: a (String) -> Unit callback whose invoke passes each query
 * straight to updateSearchQuery.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import org.velritro.demo.smartlotomobile.presentation.viewmodel.KeyManagementViewModel

class KeyManagementSearchQueryUpdaterSecond(
    private val viewModel: KeyManagementViewModel
) : (String) -> Unit {

    override fun invoke(query: String) {
        viewModel.updateSearchQuery(query)
    }
}
