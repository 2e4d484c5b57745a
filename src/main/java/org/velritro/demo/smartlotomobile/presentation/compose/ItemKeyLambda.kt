package org.velritro.demo.smartlotomobile.presentation.compose

import android.bluetooth.BluetoothDevice

/**
 * LazyListScope 전용: List<BluetoothDevice>를 위해 key 파라미터에 전달할 람다 함수
 */
/* Lambda: 컴포저블 전용 */
class ItemKeyLambda(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<BluetoothDevice>
) : (Int) -> Any {
    /**
     * The index must be valid for items, or the list access throws before key is called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
