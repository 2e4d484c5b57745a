/*
 * Sets up the application process on start. onCreate schedules the periodic network worker and
 * initializes SharedPreferencesUtil. It then applies the saved theme mode, with SYSTEM as the
 * default when no value is stored. The init call runs before the theme lookup, which reads through
 * SharedPreferencesUtil.
 */
package org.velritro.demo.smartlotomobile

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.smartlotomobile.util.NetworkWorker
import org.velritro.demo.smartlotomobile.webview.WebViewParamThemeMode

@HiltAndroidApp
class SmartLotoApplication : Hilt_SmartLotoApplication() {

   override fun onCreate() {
      super.onCreate()
      registerWorkManager()
      SharedPreferencesUtil.init(this)
      // 테마설정
      WebViewParamThemeMode.applyTheme(SharedPreferencesUtil.getString(
         SharedPreferencesUtil.Keys.THEME_MODE, WebViewParamThemeMode.SYSTEM
      )!!)
   }

   override fun onTerminate() {
      super.onTerminate()
   }

   private companion object {
      const val NETWORK_WORK = "network_worker"
   }

   // 15분에 한번씩 동작 (플랫폼에서 제어할 수 있음)
   private fun registerWorkManager() {
      // Fifteen minutes is the shortest periodic interval WorkManager allows. The CONNECTED
      // constraint holds each run until a network connection exists.
      val periodicRequest = PeriodicWorkRequestBuilder<NetworkWorker>(15, TimeUnit.MINUTES)
         .setConstraints(
            Constraints.Builder()
               .setRequiredNetworkType(NetworkType.CONNECTED)
               .build()
         )
         .build()
      // Unique work keeps the periodic request of an earlier process start, so a start adds no
      // second one.
      WorkManager.getInstance(this)
         .enqueueUniquePeriodicWork(NETWORK_WORK, ExistingPeriodicWorkPolicy.KEEP, periodicRequest)
   }

}
