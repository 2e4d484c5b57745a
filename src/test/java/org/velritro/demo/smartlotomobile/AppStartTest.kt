/*
 * Starts the app through SplashActivity under AppTestRunner and checks what the application's
 * start leaves behind. That is one enqueued periodic WorkManager job, still one after onCreate
 * runs again, and the default night mode. It then advances the Compose clock and checks that the
 * splash started ComposeMainActivity.
 */
package org.velritro.demo.smartlotomobile

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity
import org.velritro.demo.smartlotomobile.presentation.view.SplashActivity

@RunWith(AppTestRunner::class)
class AppStartTest {
    @get:Rule
    val splash = createAndroidComposeRule<SplashActivity>()

    @Test
    fun `the app starts at the splash, schedules the network worker and hands over to the main activity`() {
        val app = ApplicationProvider.getApplicationContext<SmartLotoApplication>()
        // Keeps only enqueued work with periodicityInfo, which WorkManager sets only for periodic
        // requests.
        val periodic = { WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().filter { it.periodicityInfo != null } }
        assertEquals(1, periodic().size)
        // A later start of the app's process keeps that one worker.
        app.onCreate()
        assertEquals(1, periodic().size)
        // Nothing saved yet: the app follows the system's night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())

        splash.mainClock.advanceTimeBy(2_000)
        splash.waitForIdle()

        // Robolectric does not open the next activity, so its intent is read back from the
        // splash's shadow.
        val next = shadowOf(splash.activity).nextStartedActivity
        assertEquals(ComposeMainActivity::class.java.name, next.component!!.className)
    }
}
