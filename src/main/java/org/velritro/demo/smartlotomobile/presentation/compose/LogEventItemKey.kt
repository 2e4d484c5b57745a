package org.velritro.demo.smartlotomobile.presentation.compose

class LogEventItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    /**
     * index must be in 0 until items.size, or the list lookup throws before key is called.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
