/*
 * Holds the current deferred image result, marked volatile so other threads see updates.
 */
package ui.request.target

import kotlinx.coroutines.Deferred

internal class RequestHolder : DeferredHolder {

    @Volatile
    override var hold: Deferred<ImageResult>? = null
}
