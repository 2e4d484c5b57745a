/*
 * Callback interface that receives a returned string, the LockControlCommand it belongs to, and a
 * result code.
 */
package org.velritro.demo.smartlotomobile.features.common

import org.velritro.demo.smartlotomobile.data.LockControlCommand

interface OnReceivedDataUpdatedListener {
    fun onReceivedDataUpdated(returnValue: String, command: LockControlCommand, resultCode: String)
}
