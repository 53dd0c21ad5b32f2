package presentation.core.fragment

import Ka.asEffect
import R7.launchProduction
import fd.IoDispatcher
import screenstate.screenStateOf

class DeferredInvoker(
    private val fragment: BaseFragment<*>,
    private val block: (Any?, String) -> (Any?) -> Any?,
    private val name: String
) : () -> Unit {

    /**
     * Screen state is read when invoked, not when constructed, then launched as an effect on
     * IoDispatcher.
     */
    override fun invoke() {
        val screenState = screenStateOf(fragment)
        launchProduction(block(screenState, name).asEffect(), IoDispatcher)
    }
}
