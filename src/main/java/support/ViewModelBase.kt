package support

import app.flow.LiveValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

open class ViewModelBase<S> : LiveValue<S>() {
    
    /** Cancelled until the first activation replaces it, so nothing runs before then. */
    var scope: Job = Job().apply { cancel() }
    
    val scopeProvider: ScopeProvider = ScopeProvider(this)
    
    class ScopeProvider(private val viewModel: ViewModelBase<*>) : CoroutineScope {
        // Recomputed on every access, so replacing scope changes the context used by later
        // launches.
        override val coroutineContext: CoroutineContext
            get() = kotlinx.coroutines.Dispatchers.IO + viewModel.scope
    }
}
