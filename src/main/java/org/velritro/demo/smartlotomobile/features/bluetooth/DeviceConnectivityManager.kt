package org.velritro.demo.smartlotomobile.features.bluetooth

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.velritro.demo.KeyStoreManager
import org.velritro.demo.crypto.KeyDecryptedData
import org.velritro.demo.smartlotomobile.features.usb.UsbManagerImpl
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager

/**
 * The lock transports, one of each for the app: the scan dialog connects through them and lock
 * control listens and commands through them. Both report on one event flow and encrypt with the
 * data of the key selected in SharedAppStateManager.
 */
@Singleton
class DeviceConnectivityManager @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val keyStoreManager: KeyStoreManager
) {
    // Buffered, so the transports' tryEmit never drops an event while the screen is collecting.
    private val connectionEvents = MutableSharedFlow<EventAction>(extraBufferCapacity = 64)
    /**
     * Read-only view for collectors; only the transports emit.
     */
    val combinedConnectionEvents: SharedFlow<EventAction> = connectionEvents.asSharedFlow()

    /**
     * Both get the function reference, not its result, so the selected key is read at each call
     * and a new selection applies to the next one.
     */
    val bleManagerImpl = BleManagerImpl(applicationContext, connectionEvents, ::selectedKeyData)
    val usbManagerImpl = UsbManagerImpl(applicationContext, connectionEvents, ::selectedKeyData)

    /**
     * getOrThrow turns unreadable key data into an exception for the calling transport.
     */
    private suspend fun selectedKeyData(): KeyDecryptedData =
        keyStoreManager.getKeyDecryptedData(SharedAppStateManager.getSelectedKeyPath()).getOrThrow()
}
