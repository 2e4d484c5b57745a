package org.velritro.demo.smartlotomobile.presentation.view

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

/**
 * Requests the permissions not yet granted. When one of them was denied before, the request is
 * not made again; the denial dialog (which leads to the app settings) is shown instead.
 */
fun requestPermissionsEffect(
    permissions: Array<String>,
    launcher: ActivityResultLauncher<Array<String>>,
    context: Context,
    activity: Activity,
    showDeniedDialog: MutableState<Boolean>
) {
    val notGranted = permissions.filter {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }
    // All granted: nothing to ask.
    if (notGranted.isEmpty()) return
    // A rationale on any one of them sends the whole set to the dialog, and none of them is
    // requested.
    if (notGranted.any { activity.shouldShowRequestPermissionRationale(it) }) {
        showDeniedDialog.value = true
    } else {
        // Only the missing permissions are requested.
        launcher.launch(notGranted.toTypedArray())
    }
}
