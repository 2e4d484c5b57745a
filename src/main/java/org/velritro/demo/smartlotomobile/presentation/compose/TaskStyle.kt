/*
 * Bundles a main text color with a modifier so that both travel as one value.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

data class TaskStyle(
    val mainTextColor: Color,
    val clickableModifier: Modifier
)
