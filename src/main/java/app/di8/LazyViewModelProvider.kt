/*
 * Fills the child DI container that creates one view model: it first imports the calling binding's
 * direct DI, then binds ViewModel under a computed tag to a provider that runs
 * ViewModelParamsProvider. ViewModelFactoryDefinition passes an instance to DI.lazy, so invoke
 * runs only when that lazy container is first used.
 */
package app.di8

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.BindingTags
import app.usage.UseAppViewModelImpl
import org.kodein.di.DI
import org.kodein.di.DirectDIAware
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.Provider
import org.kodein.type.generic

@PublishedApi
internal class LazyViewModelProvider(
    private val scope: BindingDI<*>,
    private val factory: (DirectDIAware, Parcelable?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val params: ViewModelParams
) : (DI.MainBuilder) -> Unit {

    @Suppress("warnings")
    override fun invoke(lazy: DI.MainBuilder) {
        // The caller's bindings come first, so the provider can reach its SavedStateMap.
        lazy.extend(scope.directDI)
        // The tag depends on the binding scope, this builder and UseAppViewModelImpl, so a lookup
        // must use the same tag to reach this binding.
        val tag = BindingTags.tagOf(scope, lazy, null, 6, UseAppViewModelImpl::class.java)
        val binder = lazy.bind<ViewModel>(tag)
        val factoryBinding = ViewModelParamsProvider(factory, key, params)
        // A Kodein Provider calls its creator on every retrieval, so each lookup builds a fresh
        // UseAppViewModelImpl instead of caching one.
        binder with Provider(lazy.contextType, generic<UseAppViewModelImpl>(), factoryBinding)
    }
}
