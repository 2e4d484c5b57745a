/*
 * Converts between theme preference strings and AppCompat night-mode integers, and applies a
 * preference as the app-wide default night mode. Unknown input on either side falls back to
 * following the system.
 */
package org.velritro.demo.smartlotomobile.webview

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import org.velritro.demo.debug

object WebViewParamThemeMode {
    const val SYSTEM = "system"
    const val LIGHT = "light"
    const val DARK = "dark"

    /**
     * Any other string falls back to following the system, so "auto" gives
     * MODE_NIGHT_FOLLOW_SYSTEM.
     */
    fun toAppCompatMode(modeString: String): Int = when (modeString) {
        LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
        DARK  -> AppCompatDelegate.MODE_NIGHT_YES
        SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        else   -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    /**
     * Any other mode, such as MODE_NIGHT_AUTO_BATTERY set below before Android 10, reads back as
     * SYSTEM.
     */
    fun fromAppCompatMode(modeInt: Int): String = when (modeInt) {
        AppCompatDelegate.MODE_NIGHT_NO           -> LIGHT
        AppCompatDelegate.MODE_NIGHT_YES          -> DARK
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM-> SYSTEM
        else                                      -> SYSTEM
    }

    fun applyTheme(themePref: String, activity: AppCompatActivity? = null) {
        debug("TAG","applyTheme !")
        // Both SYSTEM and any unrecognised string take the else branch.
        when (themePref) {
            LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            DARK -> {
                debug("setDefaultNightMode !!")
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            else -> {
                // Android 10 미만에서는 배터리 절약 모드 기준으로 처리
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                }
            }
        }
        // The activity is recreated only when one is passed; with null, only the default mode
        // changes.
        activity?.recreate()
    }
}
