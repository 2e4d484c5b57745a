package org.velritro.demo

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.Locale

/**
 * 앱 언어: Keys.APP_LANGUAGE에 저장하고 앱과 화면의 리소스에 적용한다.
 */
object LanguageUtil {

    /** The saved language, or the device's when none is saved. */
    fun getCurrentAppLanguageCode(): String =
        SharedPreferencesUtil.getString(SharedPreferencesUtil.Keys.APP_LANGUAGE, null)
            ?: Locale.getDefault().language

    /**
     * Reads the system resources, so a language set by setAppLanguage does not show here.
     */
    fun getSystemLanguageCode(context: Context): String =
        Resources.getSystem().configuration.locales[0].language

    /**
     * Saves the language and applies it to the context's and the app's resources. An activity
     * already on screen is recreated to show the new strings; one being created just takes them.
     */
    fun setAppLanguage(context: Context, code: String) {
        SharedPreferencesUtil.saveString(SharedPreferencesUtil.Keys.APP_LANGUAGE, code)
        // Built from the language code alone, with no country.
        val locale = Locale(code)
        Locale.setDefault(locale)
        var changed = false
        // A set, so when context is the application itself its Resources is updated only once.
        for (resources in setOf(context.resources, context.applicationContext.resources)) {
            // Resources already on this language are left alone, and then no recreate follows.
            if (resources.configuration.locales[0].language != code) {
                val configuration = resources.configuration
                configuration.setLocale(locale)
                @Suppress("DEPRECATION")
                resources.updateConfiguration(configuration, resources.displayMetrics)
                changed = true
            }
        }
        // Only an activity at least STARTED is recreated. One still in onCreate already reads the
        // updated configuration, and recreating it there would restart it needlessly.
        if (changed && context is Activity && context is LifecycleOwner &&
            context.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            context.recreate()
        }
    }
}
