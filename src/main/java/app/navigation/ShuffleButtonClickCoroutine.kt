/*
 * Awaits the deferred click handler and calls it with newState if it is non-null.
 */
package app.navigation

import kotlinx.coroutines.Deferred

internal suspend fun shuffleButtonClickCoroutine(clickHandler: Deferred<((Boolean) -> Unit)?>, newState: Boolean) {
    val handler: ((Boolean) -> Unit)? = clickHandler.await()
    handler?.invoke(newState)
}
