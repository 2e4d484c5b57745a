/*
 * Checks several app helpers in one Robolectric test: a posted notification's title, the cache
 * size before and after clearing, the alert that SecurityManager shows over ShowLogActivity, and
 * two time formatters.
 */
package org.velritro.demo

import android.app.NotificationManager
import android.provider.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.velritro.demo.smartlotomobile.AppTestRunner
import org.velritro.demo.smartlotomobile.presentation.app
import org.velritro.demo.smartlotomobile.presentation.view.ShowLogActivity
import org.velritro.demo.smartlotomobile.util.FileUtils
import org.velritro.demo.smartlotomobile.util.NotificationHelper

@RunWith(AppTestRunner::class)
class HelpersTest {

    @Test
    fun `the public helpers notify, measure and clear the cache, warn of a rooted device and format times`() {
        NotificationHelper.showNotification(app, "LOTO", "loto", "제목", "내용", 7, null)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Robolectric's NotificationManager shadow records posted notifications; single fails
        // unless exactly one was posted.
        assertEquals("제목", notifications.single().extras.getString("android.title"))

        File(app.cacheDir, "page.bin").writeBytes(ByteArray(2048))
        // The check is at least 2048 because the cache directory may hold other files as well.
        assertTrue(FileUtils.getTotalAppCacheSize(app) >= 2048)
        assertTrue(FileUtils.clearAllAppCache(app))
        assertEquals(0L, FileUtils.getTotalAppCacheSize(app))

        // Robolectric's host looks rooted to RootBeer, and the root warning has priority.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        SecurityManager.runSecurityChecks(Robolectric.buildActivity(ShowLogActivity::class.java).setup().get())
        assertEquals("루팅되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        // A 14-digit yyyyMMddHHmmss input comes out as yyyy-MM-dd HH:mm, and the seconds are
        // dropped.
        assertEquals("2026-01-01 09:30", CommonUtil.formatDateTimeWithPatterns("20260101093000"))
        // 3,725,000 ms is 3725 s, which is 3600 + 120 + 5: one hour, two minutes and five seconds.
        assertEquals("1 시간 2 분 5 초", CommonUtil.formatElapsedTime(3_725_000))
    }
}
