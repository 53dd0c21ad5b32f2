/*
 * Runs as the setup lambda of the lazy Kodein container that FlowViewModelFactory builds, binding
 * ViewModel under a computed tag to a provider of PaywallWebViewModelImpl. Each retrieval of that
 * binding calls NullableParcelableViewModelProvider, which passes the saved state under key and
 * the owner's arguments to factory.
 */
package app.di6

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.BindingTags
import org.kodein.di.DI as DiAware
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import org.kodein.type.generic
import paywall.web.PaywallWebViewModelImpl

class FlowViewModelBuilder(
    val kodeinContext: DIBuilder,
    val factory: (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel,
    val key: String,
    val owner: ViewModelParams
) : (DiAware.LazyContext) -> Unit {

    override fun invoke(receiver: DiAware.LazyContext) {
        val tag = BindingTags.tagFor(kodeinContext, receiver, null, 6, PaywallWebViewModelImpl::class.java)

        val builder = receiver.bind(generic<ViewModel>(), tag, null)
        val provider = NullableParcelableViewModelProvider(factory, key, owner)

        // As a Kodein Provider binding, it builds a new PaywallWebViewModelImpl on every retrieval
        // and does not cache it here.
        builder.with(ProviderBinding(receiver.contextType, generic<PaywallWebViewModelImpl>(), provider))
    }
}
