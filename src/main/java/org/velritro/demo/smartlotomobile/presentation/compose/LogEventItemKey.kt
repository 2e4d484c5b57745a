package org.velritro.demo.smartlotomobile.presentation.compose

class LogEventItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    /**
     * p1 must be in 0 until items.size, or the list lookup throws before key is called.
     */
    override fun invoke(p1: Int): Any {
        return key(p1, items[p1])
    }
}
