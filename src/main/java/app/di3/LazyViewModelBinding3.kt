/*
 * Registers a provider binding declared as ViewModel and tagged by ClassNames.nameOf for
 * WheelViewModelImpl; each retrieval runs ParcelableProvider, which reads the WheelState saved
 * under key and passes it, with the params' arguments, to the factory function.
 */
package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.DirectDI as BindingContext
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DI as DiAware
import app.wheel.WheelViewModelImpl
import org.kodein.type.generic

class LazyViewModelBinding3(
    private val kodein: DIBuilder,
    private val factoryProvider: (n: BindingContext, a: Any?, i: ArgumentHolder) -> ViewModel,
    private val key: String,
    private val factory: ViewModelParams,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The scope argument must be a DI.LazyScope or this cast throws.
        p1 as DiAware.LazyScope
        p1.bind(
            generic<ViewModel>(),
            ClassNames.nameOf(kodein, p1, WheelViewModelImpl::class.java),
            null
        ).add(
            ProviderBinding(
                p1.typeInfo(),
                generic<WheelViewModelImpl>(),
                ParcelableProvider(factoryProvider, key, factory)
            )
        )
    }
}
