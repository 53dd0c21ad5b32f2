/*
 * An inert store API: createStore ignores its callback and returns an empty registration,
 * loadResult is always null, and the store name is NoStore. Both factories ignore their arguments
 * and return a new instance each time.
 */
package web.purchase

import androidx.lifecycle.LifecycleCoroutineScope
import arrow.core.Either
import app.flow2.FlowRegistration
import org.kodein.di.DirectDI

class NoOpEvmeZaIapApi : EvmeZaIapApi {
    override fun createStore(callback: (Either<Throwable, EvmeZaIapStatusState?>) -> Unit): FlowRegistration {
        return FlowRegistration { }
    }

    override val loadResult: Either<Throwable, EvmeZaIapStatusState?>? = null
    override val storeName: String = "NoStore"

    class NoOpDirectDiFactory : EvmeZaIapApi.Factory.DirectDiFactory {
        override fun create(directDI: DirectDI): EvmeZaIapApi.Factory = NoOpFactory()
    }

    class NoOpFactory : EvmeZaIapApi.Factory {
        override fun create(lifecycleScope: LifecycleCoroutineScope): EvmeZaIapApi = NoOpEvmeZaIapApi()
    }
}
