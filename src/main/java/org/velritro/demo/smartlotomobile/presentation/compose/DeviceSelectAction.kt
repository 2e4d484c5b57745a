/*
 * A reusable no-argument callback that, when invoked, records the given device in the scan view
 * model and then asks the view model to connect.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import android.bluetooth.BluetoothDevice
import org.velritro.demo.smartlotomobile.presentation.viewmodel.BluetoothScanViewModel

/* Lambda: 컴포저블 전용 */
class DeviceSelectAction(
    private val bluetoothScanViewModel: BluetoothScanViewModel,
    private val device: BluetoothDevice,
    private val onDismissRequest: () -> Unit,
    private val showToast: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        // This runs before connectToDevice, which takes no device argument.
        bluetoothScanViewModel.selectDevice(device)
        bluetoothScanViewModel.connectToDevice(onDismissRequest, showToast)
    }
}
