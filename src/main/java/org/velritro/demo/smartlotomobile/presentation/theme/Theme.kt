package org.velritro.demo.smartlotomobile.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The screens pair the roles their own way: containers drawn with `background`-coloured text
// (primaryContainer, onSecondaryContainer, onSecondary) are dark in the light scheme and light in
// the dark one; onTertiary is text on background, surface, surfaceVariant and inverseSurface; the
// language menu draws onSurface text on primary.
private val LightColors = lightColorScheme(
    primary = Color(0xFFBBDEFB),
    onPrimary = Color(0xFF0D47A1),
    primaryContainer = Color(0xFF1565C0),
    onPrimaryContainer = Color(0xFF263238),
    secondary = Color(0xFF546E7A),
    onSecondary = Color(0xFF37474F),
    onSecondaryContainer = Color(0xFF263238),
    onTertiary = Color(0xFF263238),
    onTertiaryContainer = Color(0xFF212121),
    background = Color.White,
    onBackground = Color(0xFF212121),
    surface = Color.White,
    onSurface = Color(0xFF212121),
    surfaceVariant = Color(0xFFECEFF1),
    onSurfaceVariant = Color(0xFF546E7A),
    inverseSurface = Color(0xFFE3F2FD),
    outlineVariant = Color(0xFFCFD8DC),
    error = Color(0xFFC62828),
)

/**
 * The roles pair as in the light scheme, with the containers light here, so changing a colour in
 * one scheme means checking its pair in the other. The colours are ARGB, and the FF prefix makes
 * each opaque.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF1E3A5F),
    onPrimary = Color(0xFFBBDEFB),
    primaryContainer = Color(0xFF90CAF9),
    onPrimaryContainer = Color(0xFFE3F2FD),
    secondary = Color(0xFFB0BEC5),
    onSecondary = Color(0xFFB0BEC5),
    onSecondaryContainer = Color(0xFFCFD8DC),
    onTertiary = Color(0xFFECEFF1),
    onTertiaryContainer = Color(0xFFE0E0E0),
    background = Color(0xFF121212),
    onBackground = Color(0xFFE0E0E0),
    surface = Color(0xFF1E1E1E),
    onSurface = Color(0xFFE0E0E0),
    surfaceVariant = Color(0xFF37474F),
    onSurfaceVariant = Color(0xFFB0BEC5),
    inverseSurface = Color(0xFF263238),
    outlineVariant = Color(0xFF455A64),
    error = Color(0xFFEF9A9A),
)

/**
 * The app's Material 3 theme: light or dark by the night mode in force (the saved theme applied
 * through AppCompatDelegate, or the system's).
 */
@Composable
fun SmartLotoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // darkTheme defaults to the configuration's night mode. Callers that follow another source
    // pass it explicitly.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content,
    )
}
