package presentation.core.fragment

import app.io.asEffect
import app.content2.ScopedLauncher.Companion.launchProduction
import screenstate.screenStateOf
import kotlinx.coroutines.Dispatchers

class DeferredInvoker(
    private val fragment: BaseFragment<*>,
    private val block: (Any?, String) -> (Any?) -> Any?,
    private val name: String
) : () -> Unit {

    /**
     * Screen state is read when invoked, not when constructed, then launched as an effect on
     * Dispatchers.IO.
     */
    override fun invoke() {
        val screenState = screenStateOf(fragment)
        launchProduction(block(screenState, name).asEffect(), Dispatchers.IO)
    }
}
