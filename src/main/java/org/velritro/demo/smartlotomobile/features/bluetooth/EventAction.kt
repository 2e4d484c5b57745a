package org.velritro.demo.smartlotomobile.features.bluetooth

/**
 * Connection events of the lock transports (BLE and USB), as the lock-control screen handles them.
 */
enum class EventAction {
    /**
     * The shared flow carries only these values.
     */
    Connected,
    Disconnected,
    EncryptError,
    DeviceMatched,
    DeviceNotMatched,
}
