package org.velritro.demo.smartlotomobile.presentation.compose

class LogEventItemLookup(
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * The lookup throws for an out-of-range index, but the returned value is always null.
     */
    override fun invoke(index: Int): Any? {
        items[index]

        return null
    }
}
