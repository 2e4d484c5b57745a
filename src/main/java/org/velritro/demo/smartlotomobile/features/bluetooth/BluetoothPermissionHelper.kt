/*
 * Checks and requests the Bluetooth permission set in one place. Both calls read the same getter,
 * so the check and the request always cover the same permissions.
 */
package org.velritro.demo.smartlotomobile.features.bluetooth

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The runtime permissions a lock scan and connection need: Bluetooth scan and connect from
 * Android 12, fine location before it.
 */
object BluetoothPermissionHelper {
    private const val REQUEST_CODE = 1001

    /**
     * A getter, so the list is rebuilt on each read. It splits at API 31 (S).
     */
    private val permissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    /**
     * True only if every listed permission is granted. One missing permission makes it false.
     */
    fun hasBluetoothPermissions(context: Context): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestBluetoothPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }
}
