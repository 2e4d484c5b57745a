package org.velritro.demo.smartlotomobile.presentation.compose

class MasterKeyItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    /**
     * p1 must be a valid index into items, or this throws before key is called.
     */
    override fun invoke(p1: Int): Any {
        return key(p1, items[p1])
    }
}
