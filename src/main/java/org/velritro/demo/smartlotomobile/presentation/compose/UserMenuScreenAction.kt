/*
 * A closed set of user-menu actions; each is a singleton object, so a when over them can be
 * exhaustive and compared by identity.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

sealed class UserMenuScreenAction {
    object OpenSettings : UserMenuScreenAction()
    object OpenMasterKey : UserMenuScreenAction()
    object OpenWorkList: UserMenuScreenAction()
    object OpenMonitoring: UserMenuScreenAction()
    object OpenTemporaryAccess: UserMenuScreenAction()
    object OpenILSStatus: UserMenuScreenAction()
    object NavigateBack: UserMenuScreenAction()
}
