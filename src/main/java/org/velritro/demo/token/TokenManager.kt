/*
 * Stores the token under one key in private SharedPreferences and publishes it through a StateFlow
 * that starts from the stored value, or null if none is stored.
 */
package org.velritro.demo.token

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the access token the server gave at login; it goes with every request.
 */
class TokenManager(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _accessToken = MutableStateFlow(prefs.getString(KEY_ACCESS_TOKEN, null))
    val accessToken: Flow<String?> = _accessToken

    fun saveAccessToken(token: String) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, token).apply()
        // Only saves made through this instance reach its flow; another instance picks them up
        // only when it is constructed.
        _accessToken.value = token
    }

    private companion object {
        const val PREFS_NAME = "token_store"
        const val KEY_ACCESS_TOKEN = "access_token"
    }
}
