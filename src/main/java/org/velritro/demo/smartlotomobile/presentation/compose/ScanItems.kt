/*
 * Builds the rows of the Bluetooth scan dialog's list: a status row while nothing is found, and
 * one row per found device. The rows pass their behaviour to helpers that take the view model and
 * callbacks: ScanStatusItem for the status row, DeviceSelectAction for a tap, and
 * StopDiscoveryOnDispose for ending the scan. These functions only wire state into them.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.velritro.demo.smartlotomobile.presentation.viewmodel.BluetoothScanViewModel

/*
블루투스 스캔 다이얼로그의 목록 항목
 */

/** The list's only item while no lock was found: still searching, or nothing found. */
@Composable
fun LazyItemScope.ScanEmptyItem(isScanning: Boolean) {
    // rememberUpdatedState gives the helper a state that follows the latest isScanning across
    // recompositions. The helper's result is then invoked on this LazyItemScope.
    ScanStatusItem(rememberUpdatedState(isScanning))(this)
}

/** One found lock; a tap selects it and connects to it. */
@SuppressLint("MissingPermission")
@Composable
fun ScanDeviceItem(
    devices: List<BluetoothDevice>,
    index: Int,
    connectedDevice: BluetoothDevice?,
    selectedDevice: BluetoothDevice?,
    isConnecting: Boolean,
    model: BluetoothScanViewModel,
    onDismissRequest: () -> Unit,
    showToast: (Int) -> Unit
) {
    // index must lie within devices; an index out of range throws.
    val device = devices[index]
    // Clicks are disabled while a connection is in progress, so no other device can be picked
    // mid-connect.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isConnecting, onClick = DeviceSelectAction(model, device, onDismissRequest, showToast))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // A device without a name shows its address on both lines.
            Text(text = device.name ?: device.address, color = MaterialTheme.colorScheme.onSurface)
            Text(text = device.address, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Devices are compared by address, not by object identity, so the check shows on the
        // selected row and on the connected row, which may be two different rows.
        if (device.address == selectedDevice?.address || device.address == connectedDevice?.address) {
            Icon(imageVector = Icons.Default.Check, contentDescription = "선택됨", tint = Color.Gray)
        }
    }
}

/** Releases the scan when the dialog leaves the screen. */
fun BtScanDisposeEffect(model: BluetoothScanViewModel) {
    // Builds the helper and calls its dispose step right away, each time this function is called.
    StopDiscoveryOnDispose(model).dispose()
}
