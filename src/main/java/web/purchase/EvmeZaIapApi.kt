/*
 * The store contract the purchase web bridge relies on: a store name, the latest load result, and
 * createStore, which feeds state results to a callback and returns a FlowRegistration. Factories
 * build it per lifecycle scope or from DirectDI.
 */
package web.purchase

import androidx.lifecycle.LifecycleCoroutineScope
import arrow.core.Either
import app.flow2.FlowRegistration
import org.kodein.di.DirectDI

interface EvmeZaIapApi {
    val storeName: String

    val loadResult: Either<Throwable, EvmeZaIapStatusState?>?

    fun createStore(callback: (Either<Throwable, EvmeZaIapStatusState?>) -> Unit): FlowRegistration

    fun interface Factory {
        fun create(lifecycleScope: LifecycleCoroutineScope): EvmeZaIapApi

        interface DirectDiFactory {
            fun create(directDI: DirectDI): Factory
        }
    }
}
