/*
 * Waits for the deferred callback and, if it is non-null, invokes it with isEnabled.
 */
package app.navigation

import kotlinx.coroutines.Deferred

class BookmarkButtonClickHandler(
    private val callbackFlow: Deferred<((Boolean) -> Unit)?>,
    private val isEnabled: Boolean,
) {
    suspend fun run() {
        callbackFlow.await()?.invoke(isEnabled)
    }
}
