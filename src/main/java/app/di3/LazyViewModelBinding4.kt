/*
 * Registers a provider binding declared as ViewModel and tagged by ClassNames.nameOf for
 * OnboardingViewModelImpl; each retrieval runs ParcelableProvider2, which reads the Parcelable
 * saved under key and hands it to the factory function.
 */
package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.DirectDI as BindingContext
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DI as DiAware
import onboarding.OnboardingViewModelImpl
import org.kodein.type.generic

class LazyViewModelBinding4(
    private val kodein: DIBuilder,
    private val factoryProvider: (n: BindingContext, a: Any?, i: ArgumentHolder) -> ViewModel,
    private val key: String,
    private val factory: ViewModelParams
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // A non-LazyScope argument throws ClassCastException here.
        p1 as DiAware.LazyScope
        val binding =
            p1.bind(generic<ViewModel>(), ClassNames.nameOf(kodein, p1, OnboardingViewModelImpl::class.java), null)
        binding.add(ProviderBinding(
            p1.typeInfo(),
            generic<OnboardingViewModelImpl>(),
            ParcelableProvider2(factoryProvider, key, factory)
        ))
    }
}
