/*
 * Runs two device checks in order and reports the first problem in an alert dialog. A rooted
 * device shows an OK-only message and stops there. Otherwise, if developer options are enabled, a
 * dialog appears whose OK button opens the developer settings screen.
 */
package org.velritro.demo

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.provider.Settings

object SecurityManager {

    fun runSecurityChecks(context: Context) {
        // 1. 루팅 검사
        if (SecurityUtil.checkRootingStatus(context)) {
            showConfirmDialog(context, "루팅되었습니다.")
            // Returning here keeps the developer mode dialog from opening on top of the rooting
            // dialog.
            return
        }

        // 2. 개발자 모드 검사
        if (SecurityUtil.isDeveloperModeEnabled(context)) {
            AlertDialog.Builder(context)
                .setMessage("개발자 모드가 켜져있습니다.")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
                .show()
        }
    }

    private fun showConfirmDialog(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
