/*
 * Adds one Kodein provider binding to the given scope, declared as ViewModel and tagged by
 * ClassNames.nameOf for SplashViewModelImpl, so each retrieval under that tag builds a new
 * instance through ParcelableArgProvider2.
 */
package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.DirectDI as BindingContext
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DI as DiAware
import org.kodein.type.generic
import splash.SplashViewModelImpl

class LazyViewModelBinding2(
    private val kodein: DIBuilder,
    private val factoryProvider: (n: BindingContext, a: Any?, i: ArgumentHolder) -> ViewModel,
    private val key: String,
    private val factory: ViewModelParams
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Any argument other than a DI.LazyScope throws ClassCastException here.
        p1 as DiAware.LazyScope
        val binding = p1.bind(generic<ViewModel>(), ClassNames.nameOf(kodein, p1, SplashViewModelImpl::class.java), null)
        binding.add(ProviderBinding(p1.typeInfo(), generic<SplashViewModelImpl>(), ParcelableArgProvider2(factoryProvider, key, factory)))
    }
}
