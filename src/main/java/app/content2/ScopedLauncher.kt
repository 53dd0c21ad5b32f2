package app.content2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun (suspend () -> Any?).launch(scope: CoroutineScope): Job {
    val effect = this
    return scope.launch { effect() }
}

class ScopedLauncher {
    /**
     * Launches an effect without waiting for it: on a scope, or on a new scope over a dispatcher.
     * The effect is expected to catch its own failures (callers hand in asEffect()).
     */
    companion object {
        fun launchProduction(effect: suspend () -> Any?, effectDispatchers: CoroutineContext): Job =
            effect.launch(CoroutineScope(effectDispatchers))

        fun launchProduction(effect: suspend () -> Any?, effectDispatchers: CoroutineScope): Job =
            effect.launch(effectDispatchers)

        fun launch(effect: suspend () -> Any?, scope: CoroutineScope): Job = effect.launch(scope)

        fun launchIn(effect: suspend () -> Any?, context: CoroutineContext): Job =
            launchProduction(effect, context)
    }
}
