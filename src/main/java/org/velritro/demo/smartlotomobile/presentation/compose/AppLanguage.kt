/*
 * Pairs each app language with its locale code, label string resource and flag drawable, with a
 * lookup by code.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import org.velritro.demo.smartlotomobile.R

@Suppress("unused")
enum class AppLanguage(val code: String, val labelResId: Int, val flagResId: Int) {
    KOR("ko", R.string.language_korea, R.drawable.ic_flag_korea),
    ENG("en", R.string.language_english, R.drawable.ic_flag_uk);

    companion object {
        fun fromCode(code: String): AppLanguage? {
            // The match is exact and case-sensitive, so any unknown code gives null.
            return entries.firstOrNull { it.code == code }
        }
    }
}
