/*
 * Calls reset first, so its exceptions propagate, then runs the optional callback on the given
 * context, passing any callback throwable to throwIfFatal; returns the reset result.
 */
package app.feedback2

import app.io.throwIfFatal
import kotlinx.coroutines.withContext
import presentation.core.fragment.BaseFragment
import kotlin.coroutines.CoroutineContext

suspend fun effectTapJob(
    reset: suspend () -> Boolean,
    context: CoroutineContext,
    callback: ((BaseFragment<*>, Boolean) -> Unit)?,
    baseFragment: BaseFragment<*>,
    screenState: Boolean
): Boolean {
    val result = reset()
    try {
        withContext(context) {
            callback?.invoke(baseFragment, screenState)
        }
    } catch (ex: Throwable) {
        ex.throwIfFatal()
    }
    return result
}
