package support

import app.content2.FileIoUtils
import app.flow.LiveValue
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

open class ViewModelBase<S> : LiveValue<S>(0) {
    
    var scope: fd.p0_2 = FileIoUtils.createScope().apply { k() }
    
    val scopeProvider: ScopeProvider = ScopeProvider(this)
    
    class ScopeProvider(private val viewModel: ViewModelBase<*>) : CoroutineScope {
        // Recomputed on every access, so replacing scope changes the context used by later
        // launches.
        override val coroutineContext: CoroutineContext
            get() = kotlinx.coroutines.Dispatchers.IO + viewModel.scope
    }
}
