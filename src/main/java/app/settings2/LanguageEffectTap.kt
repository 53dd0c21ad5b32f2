package app.settings2

import app.io.throwIfFatal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import presentation.core.fragment.BaseFragment

// Returns the block's result; a failure while applying it on ctx is swallowed unless fatal.
internal inline fun <T : Any> LanguageEffectTap(
    crossinline block: suspend () -> T,
    ctx: CoroutineContext,
    fragment: BaseFragment<*>,
): suspend () -> T = {
    block().also {
        // The block runs first in the caller's context. Its value is returned even when the
        // follow-up below throws.
        try {
            // Only the follow-up is moved onto ctx, and it receives the block's result.
            withContext(ctx) {
                LanguageLoadAction(
                    result = it,
                    fragment = fragment,
                ).invoke(this)
            }
        } catch (throwable: Throwable) {
            throwable.throwIfFatal()
        }
    }
}
