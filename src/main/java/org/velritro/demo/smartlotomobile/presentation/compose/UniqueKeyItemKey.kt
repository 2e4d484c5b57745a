package org.velritro.demo.smartlotomobile.presentation.compose

class UniqueKeyItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(p1: Int): Any {
        // Items may hold nulls here, and key must accept a null item.
        val item = items[p1]
        return key(p1, item)
    }
}
