/*
 * Turns an (index, item) key function into an index-only key function over items.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

class UniqueKeyItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // An out-of-range index throws before key runs; null items are passed to key as they are.
        return key(index, items[index])
    }
}
