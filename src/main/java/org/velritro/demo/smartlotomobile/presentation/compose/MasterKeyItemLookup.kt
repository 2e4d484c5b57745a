package org.velritro.demo.smartlotomobile.presentation.compose

class MasterKeyItemLookup(
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * The lookup throws for an out-of-range p1, but the returned value is always null.
     */
    override fun invoke(p1: Int): Any? {
        items[p1]

        return null
    }
}
