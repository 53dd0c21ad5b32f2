package dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The scope that effects are launched in when they do blocking work (files, preferences, network)
 * and nobody waits for them: a scope over Dispatchers.IO that is never cancelled
 * (`ScopedLauncher.launchProduction(effect, IoDispatcher)`).
 */
object IoDispatcher : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
}
