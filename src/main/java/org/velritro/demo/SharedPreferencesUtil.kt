/*
 * Wraps one private SharedPreferences file that holds app settings and server addresses, keyed by
 * the Keys enum or by raw strings. init must run before any read or write. The preferences object
 * is created lazily from the stored application context on first access, and it throws
 * IllegalStateException if init has not run. Writes use apply, so they are queued asynchronously.
 * Server settings are stored as four strings and turned into base URLs by the build methods.
 */
package org.velritro.demo

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtil {

    private lateinit var appContext: Context

    /**
     * Kotlin's lazy does not cache an exception thrown by its initializer, so an access after init
     * still succeeds even if an earlier one failed.
     */
    val sharedPrefs: SharedPreferences by lazy {
        if (::appContext.isInitialized) {
            appContext.getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
        } else {
            throw IllegalStateException("SharedPreferencesUtil has not been initialized. Call init() first.")
        }
    }

    fun init(context: Context) {
        // Only the first call sets the context, and later calls are ignored. The application
        // context is kept instead of the passed one, so an Activity is not retained.
        if (!::appContext.isInitialized) {
            appContext = context.applicationContext
        }
    }
    // String 저장 (문자열 키 사용)
    fun saveString(key: String, value: String) {
        val editor = sharedPrefs.edit()
        editor.putString(key, value)
        editor.apply()
    }

    // String 저장 (Keys Enum 사용)
    fun saveString(key: Keys, value: String) {
        saveString(key.key, value)
    }

    // Boolean 저장 (Keys Enum 사용)
    fun saveBoolean(key: Keys, value: Boolean) {
        val editor = sharedPrefs.edit()
        editor.putBoolean(key.key, value)
        editor.apply()
    }

    // String 조회 (Enum 사용)
    fun getString(key: Keys, defaultValue: String? = null): String? {
        return getString(key.key, defaultValue)
    }

    // String 조회
    fun getString(key: String, defaultValue: String? = null): String? {
        return sharedPrefs.getString(key, defaultValue)
    }

    // Boolean 조회 (Keys Enum 사용)
    fun getBoolean(key: Keys, defaultValue: Boolean = false): Boolean {
        return sharedPrefs.getBoolean(key.key, defaultValue)
    }

    fun clear() {
        val editor = sharedPrefs.edit()
        editor.clear()
        editor.apply()
    }
    // 모든 키값 관리
    enum class Keys(val key: String) {
        USER_ID("user_id"),
        CURRENT_USER_ID("current_user_id"),
        SAVED_IDENTIFIER("saved_identifier"),
        THEME_MODE("theme_mode"),
        APP_LANGUAGE("app_language"),
        AGREED_TO_TERMS("agreed_to_terms"),
        APP_SERVER_URL("app_server_url"),
        APP_PROTOCOL("app_protocol"),
        API_SERVER_URL("api_server_url"),
        API_PROTOCOL("api_protocol");
    }

    // 서버 설정 불러오기
    fun loadServerSettings(): CommonUtil.ServerSettings {
        // The !! cannot fail for a missing key because non-null defaults are supplied. For
        // example, when nothing is saved, the result is appServer "", appProtocol "http",
        // apiServer "" and apiProtocol "http".
        return CommonUtil.ServerSettings(
            appServer = getString(Keys.APP_SERVER_URL, "")!!,
            appProtocol = getString(Keys.APP_PROTOCOL, "http")!!, // 기본값 http
            apiServer = getString(Keys.API_SERVER_URL, "")!!,
            apiProtocol = getString(Keys.API_PROTOCOL, "http")!!  // 기본값 http
        )
    }

    // 서버 설정 저장하기
    fun saveServerSettings(newSettings: CommonUtil.ServerSettings) {
        val editor = sharedPrefs.edit()
        editor.putString(Keys.APP_SERVER_URL.key, newSettings.appServer)
        editor.putString(Keys.APP_PROTOCOL.key, newSettings.appProtocol)
        editor.putString(Keys.API_SERVER_URL.key, newSettings.apiServer)
        editor.putString(Keys.API_PROTOCOL.key, newSettings.apiProtocol)
        editor.apply()
    }

    /**
     * Null defaults make a missing key and a blank value both count as absent, unlike
     * loadServerSettings, which fills in defaults.
     */
    fun isExistAllServerConfigs(): Boolean {
        val appServer = getString(Keys.APP_SERVER_URL, null)
        val appProtocol = getString(Keys.APP_PROTOCOL, null)
        val apiServer = getString(Keys.API_SERVER_URL, null)
        val apiProtocol = getString(Keys.API_PROTOCOL, null)

        return !(appServer.isNullOrBlank() ||
                appProtocol.isNullOrBlank() ||
                apiServer.isNullOrBlank() ||
                apiProtocol.isNullOrBlank())
    }

    fun buildApiBaseUrl(serverSettings: CommonUtil.ServerSettings): String {
        val apiProtocol = if (serverSettings.apiProtocol.equals("HTTPS", ignoreCase = true)) "https" else "http"
        return "$apiProtocol://${serverSettings.apiServer}"
    }

    fun buildAppBaseUrl(serverSettings: CommonUtil.ServerSettings): String {
        // Same rule as buildApiBaseUrl, applied to the app server fields.
        val appProtocol = if (serverSettings.appProtocol.equals("HTTPS", ignoreCase = true)) "https" else "http"
        return "$appProtocol://${serverSettings.appServer}"
    }
}
