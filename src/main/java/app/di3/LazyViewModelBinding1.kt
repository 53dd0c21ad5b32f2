/*
 * Adds one Kodein provider binding to the given scope: the bound type is ViewModel, the tag comes
 * from ClassNames.nameOf for PreferenceItemViewModelImpl, and each retrieval calls
 * ParcelableArgProvider with the factory function, key and params held here.
 */
package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.DirectDI as BindingContext
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ViewModelParams
import app.di2.ArgumentHolder
import org.kodein.di.DI as DiAware
import org.kodein.type.generic
import presentation.feature.settings2.PreferenceItemViewModelImpl

class LazyViewModelBinding1(val kodein: DIBuilder, val factoryProvider: (n: BindingContext, a: Any?, i: ArgumentHolder) -> ViewModel, val key: String, val factory: ViewModelParams) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        // invoke must receive a DI.LazyScope; any other argument throws ClassCastException.
        val consistency = p1 as DiAware.LazyScope
        val s = ClassNames.nameOf(kodein, consistency, PreferenceItemViewModelImpl::class.java)
        val bind = consistency.bind(generic<ViewModel>(), s, null)
        bind.add(ProviderBinding(consistency.typeInfo(), generic<PreferenceItemViewModelImpl>(), ParcelableArgProvider(factoryProvider, key, factory)))
    }
}
