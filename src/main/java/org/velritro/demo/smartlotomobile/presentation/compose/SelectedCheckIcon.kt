/*
 * Draws a gray check mark only when the item is selected; otherwise it emits nothing, so it takes
 * no layout space.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
private fun SelectedCheckIcon(isSelected: Boolean) {
    if (isSelected) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = "선택됨",
            tint = Color.Gray
        )
    }
}
