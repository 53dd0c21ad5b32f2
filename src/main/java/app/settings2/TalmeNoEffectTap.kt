/*
 * Wraps a suspend block with a side step that runs after it. An OptOutDataFlow is resolved from
 * the fragment's DI and, when present, is called with the fragment's analytics data once the
 * fragment has loaded, and the effect it returns is launched on IoDispatcher. The block's own
 * exceptions propagate, while throwables from the side step are caught and passed to throwIfFatal.
 */
package app.settings2

import app.analytics.OptOutDataFlow
import app.content2.FileIoUtils
import app.content2.ScopedLauncher
import app.coroutines.IoDispatcher
import app.io.asEffect
import app.io.throwIfFatal
import app.types.DiScopeFactory
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData
import di.saveClass
import kotlin.coroutines.CoroutineContext
import org.kodein.type.generic

class TalmeNoEffectTap(
    private val block: suspend () -> Unit,
    private val context: CoroutineContext,
    private val fragment: BaseFragment<*>
) {

    suspend operator fun invoke() {
        // This runs before the lookup and outside the try, so a failing block skips the side step
        // entirely.
        val returnValue = block()

        // A failing side effect never changes the returned value
        try {
            FileIoUtils.wrap(context = context) {
                val store = DiScopeFactory.direct(fragment.di)
                val item = store.instanceOrNull(
                    generic<OptOutDataFlow>()
                )

                // This is called whether or not the lookup found an instance.
                saveClass(OptOutDataFlow::class.java)

                item?.let {operation ->
                    fragment.runAfterLoad {
                        // The data is read inside the deferred action, so it reflects the fragment
                        // after load rather than at lookup.
                        val analyticsData = fragment.analyticsData()

                        val effect = operation.invoke(analyticsData)
                        val fx = effect.asEffect()

                        // The launch is not awaited, so the block's result is returned regardless.
                        ScopedLauncher.launchProduction(fx, IoDispatcher)
                    }
                }
            }
        } catch (e: Throwable) {
            throwIfFatal(e)
        }

        return returnValue
    }
}
