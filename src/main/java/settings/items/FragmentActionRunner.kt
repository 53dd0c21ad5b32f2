/*
 * When invoked, it passes the fragment's screen state and the argument to the factory. It then
 * launches the effect of the returned function with GlobalScope.
 */
package settings.items

import app.content2.effect
import app.screenstate.screenState
import app.util.launchProduction
import presentation.core.fragment.BaseFragment

class FragmentActionRunner(
    private val fragment: BaseFragment<*>,
    private val factory: Any,
    private val argument: Any?,
) : () -> Unit {

    override fun invoke() {
        val state = screenState(fragment)
        ((factory as (Any?, Any?) -> Any?)(state, argument) as (Any?) -> Any?)
            .effect()
            .launchProduction(kotlinx.coroutines.GlobalScope)
    }
}
