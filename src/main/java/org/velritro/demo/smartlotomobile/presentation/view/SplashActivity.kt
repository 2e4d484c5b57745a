/*
 * Shows a full-screen splash image that fades in and then hands off to ComposeMainActivity.
 * onCreate sets a window layout flag and composes SplashScreen inside SmartLotoTheme.
 * SplashScreen's one-shot effect drives both the fade and the navigation, so the splash lasts
 * about 1.5 seconds.
 */
package org.velritro.demo.smartlotomobile.presentation.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import org.velritro.demo.smartlotomobile.R
import org.velritro.demo.smartlotomobile.presentation.theme.SmartLotoTheme

@AndroidEntryPoint
class SplashActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // This runs inside the content lambda, so it takes effect when the first composition
            // runs. FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so
            // the fillMaxSize image can reach under the system bars.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            SmartLotoTheme {
                SplashScreen()
            }
        }
    }

    private fun setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    @Composable
    fun SplashScreen() {
        // remember keeps the same Animatable across recompositions. Opacity therefore starts at 0
        // only once instead of resetting every time alpha.value changes.
        val alpha = remember { Animatable(0f) }

        // Keyed on Unit, the effect starts once when SplashScreen enters composition. It is
        // cancelled if SplashScreen leaves composition, for example when the activity is destroyed
        // within the 500 ms fade plus 1000 ms hold. In that case the next activity is never
        // started.
        LaunchedEffect(Unit) {
            alpha.animateTo(1f, tween(500))
            delay(1000) // 스플래시 화면 유지 시간
            // NEW_TASK combined with CLEAR_TASK clears every activity already in the task,
            // including this splash. Pressing Back from the main screen therefore cannot return
            // here.
            startActivity(Intent(this@SplashActivity, ComposeMainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }

        // alpha.value is read during composition, so each animation frame recomposes the image
        // with the new opacity, from 0 up to 1.
        Image(
            painter = painterResource(R.drawable.splash),
            contentDescription = "Brightvale Crew",
            modifier = Modifier
                .fillMaxSize()
                .alpha(alpha.value)
        )
    }
}
