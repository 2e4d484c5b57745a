package org.velritro.demo.smartlotomobile.presentation.compose

import android.bluetooth.BluetoothDevice

/**
 * LazyListScope 전용: List<BluetoothDevice>를 위해 contentType 파라미터에 전달할 람다 함수
 */
/* Lambda: 컴포저블 전용 */
class ItemTypeLambda(
    private val items: List<BluetoothDevice>
) : (Int) -> Any? {
    /**
     * Returning null gives every device the same content type.
     */
    override fun invoke(index: Int): Any? {
        // An index outside items throws here, even though the result is never used.
        items[index]
        return null
    }
}
