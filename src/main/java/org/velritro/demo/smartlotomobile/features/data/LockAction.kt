/*
 * Lists the lock actions that LockStatus pairs with a LockState.
 */
package org.velritro.demo.smartlotomobile.features.data

enum class LockAction {
    CONNECT,
    OPEN,
    UNSHACKLE,
    CLOSE,
    DO_NOTHING,
}
