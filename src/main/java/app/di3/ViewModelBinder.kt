package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import peldetix.PeldeTixViewModelImpl
import org.kodein.type.generic

/**
 * Registers the ViewModel binding for PeldeTixViewModelImpl on the container it is invoked
 * with.
 */
class ViewModelBinder(
    private val owner: Any,
    private val factory: (org.kodein.di.DirectDI, Parcelable?, ArgumentHolder?) -> ViewModel,
    private val stateKey: String,
    private val params: ViewModelParams
) : (Any?) -> Unit {
    override fun invoke(container: Any?) {
        // Throws ClassCastException for any other container type; after the cast, container is
        // smart-cast for the calls below.
        container as org.kodein.di.DI.MainBuilder
        val tag = BindingTags.tagFor(owner, container, null, 6, PeldeTixViewModelImpl::class.java)
        // The binding is keyed on ViewModel plus the tag above, not on the implementation type.
        val binder = container.Bind(generic<ViewModel>(), tag, null)
        // A new creator is built on every invocation from the same factory, key and params.
        val creator = ViewModelProviderFactory2(factory, stateKey, params)
        // the ViewModel binding is served by a provider creating PeldeTixViewModelImpl
        binder.with(org.kodein.di.bindings.Provider(container.contextType, generic<PeldeTixViewModelImpl>(), creator))
    }
}
