package org.velritro.demo.smartlotomobile.presentation.compose

class MasterKeyItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    /**
     * index must be a valid index into items, or this throws before key is called.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
