/*
 * Pairs the lock's current LockState with a LockAction, as delivered to OnCurrentStateListener.
 */
package org.velritro.demo.smartlotomobile.features.data

data class LockStatus(
    val currentState: LockState,
    val currentLockAction: LockAction
)
