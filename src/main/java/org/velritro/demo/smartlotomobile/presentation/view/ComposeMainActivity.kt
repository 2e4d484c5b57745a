package org.velritro.demo.smartlotomobile.presentation.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Full-screen splash that centres one drawable on a solid background; imageResId has no default
 * and must be a drawable resource.
 */
@Composable
fun CustomSplashScreen(
    modifier: Modifier = Modifier,
    color: Color = Color(0xFFF0F0F0),
    @DrawableRes imageResId: Int,
) {
    // The caller's modifier is applied first, then fillMaxSize and background, so the background
    // always covers the whole box.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        // Fixed at 200dp whatever the screen size; the painter scales the drawable to fit that
        // box.
        Image(
            painter = painterResource(id = imageResId),
            contentDescription = "App Splash Image",
            modifier = Modifier.size(200.dp)
        )
    }
}
