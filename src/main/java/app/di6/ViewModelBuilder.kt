/*
 * Serves as the setup lambda of the lazy Kodein container that ViewModelFactory builds. It binds
 * ViewModel under a tag derived from both DI contexts and PaywallViewModelImpl, backed by a
 * ParcelableViewModelProvider that calls factory with the saved PaywallViewModelState and the
 * owner's arguments.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.BindingTags
import org.kodein.di.DI as DiAware
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import org.kodein.type.generic
import paywall2.PaywallViewModelImpl
import paywall2.PaywallViewModelState

/**
 * Binds a ViewModel provider for PaywallViewModelImpl that restores its saved state under [key].
 */
class ViewModelBuilder(
    val kodeinContext: DIBuilder,
    val factory: (KodeinBuilder, PaywallViewModelState?, ArgumentHolder) -> ViewModel,
    val key: String,
    val owner: ViewModelParams
) : (DiAware.LazyContext) -> Unit {

    override fun invoke(receiver: DiAware.LazyContext) {
        val tag = BindingTags.tagFor(kodeinContext, receiver, null, 6, PaywallViewModelImpl::class.java)

        val builder = receiver.bind(generic<ViewModel>(), tag, null)

        val provider = ParcelableViewModelProvider(factory, key, owner)

        // As a Provider binding, each retrieval runs the provider again and yields a new instance.
        builder.with(ProviderBinding(receiver.contextType, generic<PaywallViewModelImpl>(), provider))
    }
}
