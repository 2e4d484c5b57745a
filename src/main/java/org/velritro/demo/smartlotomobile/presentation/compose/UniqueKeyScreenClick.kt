package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.navigation.NavController
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.UniqueKey

/**
 * Click on a lock point of the unique-key list: selects its key and opens lock control for it. A
 * lock point without a downloaded key does nothing.
 */
class UniqueKeyScreenClick(
    private val uniqueKey: UniqueKey?,
    private val lockPoint: LockPoint,
    private val navController: NavController
) : (LockPoint) -> Unit {
    /**
     * Does nothing when uniqueKey is null. The action gets the lock point given to the
     * constructor, and the clicked one goes to its invoke.
     */
    override fun invoke(clickedLockPoint: LockPoint) {
        uniqueKey?.let { UniqueKeySelectAction(it, lockPoint, navController).invoke(clickedLockPoint) }
    }
}
