package org.velritro.demo.smartlotomobile

import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class AppStartTest {

    @Test
    fun `application start schedules the network worker and applies the saved theme`() {
        val app = ApplicationProvider.getApplicationContext<SmartLotoApplication>()

        val query = WorkQuery.fromStates(WorkInfo.State.ENQUEUED)
        val enqueued = WorkManager.getInstance(app).getWorkInfos(query).get()
        assertTrue(enqueued.any { it.periodicityInfo != null })
        // Nothing saved yet: the app follows the system's night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
