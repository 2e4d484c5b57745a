/*
 * Gives UI code a one-shot Boolean read of the injected NetworkManager's connection state.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import org.velritro.demo.NetworkManager

@HiltViewModel
class NetworkManagerViewModel  @Inject constructor(
    val networkManager: NetworkManager

): ViewModel() {
    fun isNetworkConnect(): Boolean{
        return networkManager.isConnected().value
    }

}
