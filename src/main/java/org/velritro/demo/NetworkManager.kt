/*
 * Keeps a connectivity flag. It is seeded from the active network at construction and then updated
 * by a default-network callback registered in init. Callers observe the flag through the read-only
 * StateFlow from isConnected, or ask directly with isCurrentlyConnected.
 */
package org.velritro.demo

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 네트워크 연결 상태: 기본 네트워크가 생기고 없어질 때마다 갱신되는 StateFlow
 */
class NetworkManager(context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * This line calls isCurrentlyConnected, which needs connectivityManager. It works only because
     * connectivityManager is declared above and is initialised first.
     */
    private val _isConnected = MutableStateFlow(isCurrentlyConnected())

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                _isConnected.value = true
            }

            // On loss the flag is not simply set to false. The code asks again, so the flag stays
            // true when another network is already active.
            override fun onLost(network: Network) {
                _isConnected.value = isCurrentlyConnected()
            }
        })
    }

    fun isConnected(): StateFlow<Boolean> = _isConnected.asStateFlow()

    @Suppress("DEPRECATION")
    fun isCurrentlyConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
