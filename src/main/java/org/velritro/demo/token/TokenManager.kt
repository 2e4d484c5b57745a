package org.velritro.demo.token

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the tokens the server gave at login; the access token goes with every request.
 */
class TokenManager(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _accessToken = MutableStateFlow(prefs.getString(KEY_ACCESS_TOKEN, null))
    val accessToken: Flow<String?> = _accessToken

    /** Emits null while no refresh token is kept; then a 401 asks for a new login. */
    val refreshToken: Flow<String?> = MutableStateFlow(prefs.getString(KEY_REFRESH_TOKEN, null))

    fun saveAccessToken(token: String) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, token).apply()
        _accessToken.value = token
    }

    private companion object {
        const val PREFS_NAME = "token_store"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
    }
}
