/*
 * Runs a block and then, as a side effect, schedules a LongValueRunnable on the fragment after
 * load when a CacheSizeAnalyticsFlow is bound in its DI scope. The block's result is returned
 * unchanged.
 */
package app.settings2

import app.analytics.CacheSizeAnalyticsFlow
import app.content2.FileIoUtils
import app.io.throwIfFatal
import app.types.DiScopeFactory
import di.saveClass
import org.kodein.di.instanceOrNull
import presentation.core.fragment.BaseFragment
import kotlin.coroutines.CoroutineContext

internal class EffectTapInvoker(private val block: suspend () -> Any?, private val context: CoroutineContext, private val fragment: BaseFragment<*>, private val timeMillis: Long) {
    suspend fun invoke(): Any? {
        // The block runs outside the try, so its own exceptions reach the caller.
        val previousResult = block()
        // The side effect runs in the given context; non-fatal failures are swallowed and the result is kept.
        try {
            FileIoUtils.runWithContext(context) {
                // The result must be a Boolean, or this cast throws before the lookup.
                previousResult as Boolean
                val analytics = DiScopeFactory.directOf(fragment.di).instanceOrNull<CacheSizeAnalyticsFlow>()
                saveClass(CacheSizeAnalyticsFlow::class.java)
                if (analytics != null) {
                    fragment.runAfterLoad(LongValueRunnable(fragment, analytics, timeMillis))
                }
            }
        } catch (e: Throwable) {
            throwIfFatal(e)
        }
        return previousResult
    }
}
