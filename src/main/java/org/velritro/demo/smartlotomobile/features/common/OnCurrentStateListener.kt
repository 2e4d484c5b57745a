/*
 * Callback interface that hands each updated LockStatus to a listener.
 */
package org.velritro.demo.smartlotomobile.features.common

import org.velritro.demo.smartlotomobile.features.data.LockStatus

interface OnCurrentStateListener {
    fun onCurrentStateUpdated(lockStatus: LockStatus)
}
