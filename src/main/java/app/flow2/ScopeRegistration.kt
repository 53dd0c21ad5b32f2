package app.flow2

import callback2.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** A callback registration of FlowCallbackCollector: dispose() cancels the scope it collects in. */
class ScopeRegistration(private val scope: CoroutineScope) : Disposable {
    override fun dispose() = scope.cancel()
}
