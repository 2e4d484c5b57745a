/*
 * Cleanup result for a DisposableEffect: when the effect leaves composition or its keys change, it
 * calls the view model's stopDiscovery and logs the call.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.runtime.DisposableEffectResult
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.presentation.viewmodel.BluetoothScanViewModel

/* Lambda: 컴포저블 전용 */
class StopDiscoveryOnDispose(private val bluetoothScanViewModel: BluetoothScanViewModel) : DisposableEffectResult {
    override fun dispose() {
        bluetoothScanViewModel.stopDiscovery()
        debug("stopDiscovery() Called via DisposableEffect for BlueScanDialog")
    }
}
