/*
 * Shows an AppLanguage's display name by resolving its string resource id, drawn in the theme's
 * onSurface color and bodyLarge typography.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
private fun LanguageLabel(language: AppLanguage) {
    Text(
        text = stringResource(language.labelResId),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge
    )
}
