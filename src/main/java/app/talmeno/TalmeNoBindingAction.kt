/*
 * Registers the parental area's view model in a DI builder. When invoked with a builder, it wraps
 * the given factory, key and parent params in a TalmeNoProviderFactory. It then derives a binding
 * tag for TalmeNoViewModelImpl and binds ViewModel under that tag to a provider that calls the
 * wrapper.
 */
package app.talmeno

import androidx.lifecycle.ViewModel
import app.di.DIBuilder
import app.di.bindings.BindingContext
import app.di.bindings.BindingScope
import app.di.bindings.ProviderBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.BindingTags
import navigation.NavigationStateParcelable
import org.kodein.type.generic

internal class TalmeNoBindingAction(
    private val di: BindingScope,
    private val factory: (BindingContext, NavigationStateParcelable?, ArgumentHolder) -> ViewModel,
    private val tag: String,
    private val parentScope: ViewModelParams
) : (DIBuilder) -> Unit {
    override fun invoke(holder: DIBuilder) {
        // tag is passed on as the key under which the provider looks up the saved navigation
        // state.
        val f = TalmeNoProviderFactory(
            factory,
            tag,
            parentScope
        )
        val s = BindingTags.tagFor(
            di,
            holder,
            null,
            6,
            TalmeNoViewModelImpl::class.java
        )
        // Binds ViewModel, not the concrete type, under tag s; the provider declares
        // TalmeNoViewModelImpl as what it creates.
        holder.bind(
            generic<ViewModel>(),
            s,
            null
        ).with(
            ProviderBinding(
                holder.contextType,
                generic<TalmeNoViewModelImpl>(),
                f
            )
        )
    }
}
