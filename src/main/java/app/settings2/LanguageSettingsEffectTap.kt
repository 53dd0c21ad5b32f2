/*
 * Runs a suspend block and then takes a side step: it resolves an OptOutFlowMapper from the
 * fragment's DI and, when one is present, schedules a FragmentLaunchAction for it with
 * runAfterLoad. The block's result is returned either way. Throwables from the side step are
 * caught and passed to throwIfFatal.
 */
package app.settings2

import app.analytics.OptOutFlowMapper
import app.content2.FileIoUtils
import app.io.throwIfFatal
import app.types.DiScopeFactory
import presentation.core.fragment.BaseFragment
import di.saveClass
import kotlin.coroutines.CoroutineContext
import org.kodein.type.generic

class LanguageSettingsEffectTap (
    private val block: suspend () -> Unit,
    private val context: CoroutineContext,
    private val fragment: BaseFragment<*>
) {

    suspend operator fun invoke() {
        // This runs before the lookup and outside the try, so a failing block skips the side step
        // and its exception reaches the caller.
        val returnValue = block()

        // A failing side effect never changes the returned value
        try {
            FileIoUtils.wrap(context = context) {
                val store = DiScopeFactory.direct(fragment.di)
                val item = store.instanceOrNull(generic<OptOutFlowMapper>())

                // This is called whether or not the lookup found an instance.
                saveClass(OptOutFlowMapper::class.java)

                // When the lookup yields null, nothing is scheduled.
                item?.let {outcome ->
                    fragment.runAfterLoad(FragmentLaunchAction(fragment, outcome))
                }
            }
        } catch (e: Throwable) {
            throwIfFatal(e)
        }

        return returnValue
    }
}
