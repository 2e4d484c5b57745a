/*
 * Device checks: root detection through the RootBeer library and a read of the global developer
 * options setting.
 */
package org.velritro.demo

import android.content.Context
import android.provider.Settings
import android.util.Log
import com.scottyab.rootbeer.RootBeer

object SecurityUtil {
    private const val TAG = "SecurityUtil"

    /**
     * 루팅 상태 확인
     * @return true: 루팅됨, false: 루팅되지 않음
     */
    fun checkRootingStatus(context: Context?): Boolean {
        // A null context reports not rooted and logs an error instead of throwing.
        return if (context == null) {
            Log.e(TAG, "❌ Context가 null이므로 루팅 감지 실패")
            false
        } else {
            val rootBeer = RootBeer(context)
            val isRooted = rootBeer.isRooted
            debug("🔍 루팅 감지 결과: $isRooted")
            isRooted
        }
    }

    /**
     * 개발자 모드 여부 확인
     */
    fun isDeveloperModeEnabled(context: Context): Boolean {
        // A missing setting defaults to 0, so only a stored value of 1 counts as enabled.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
    }
}
