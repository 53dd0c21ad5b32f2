/*
 * Returns the search screen's view model from the owner's ViewModelStore, creating it only when
 * none is stored under the computed key. It wraps a ViewModelBinding, built around the given
 * ScreenViewModelFactory, in an InstanceFactory and a LazyDI, feeds that to a ViewModelFactory,
 * and asks a ViewModelProvider for the entry keyed by the canonical name.
 */
package app.di.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.di3.canonicalName
import app.types.InstanceFactory
import org.kodein.di.LazyDI as LazyInstance
import app.ui2.InteropUtils
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import search.ui.SearchViewModel
import search.ui.SearchViewModelImpl

public class ViewModelFactoryFunction(
  private val stateFactory: ScreenViewModelFactory
) : (DIBuilder, ViewModelParams) -> SearchViewModel {
  override operator fun invoke(builder: DIBuilder, params: ViewModelParams): SearchViewModel {
    // The class name doubles as the binding tag and the view model key
    val tag = canonicalName(builder, "\$this\$factory", params, "viewModelParams",
        SearchViewModelImpl::class.java)
    // A null name aborts with IllegalStateException before any binding or provider is created.
    checkNotNull(tag) { "Local and anonymous classes can not be ViewModels" }
    val instanceFactory = InstanceFactory<ViewModel>(ViewModelBinding(builder, stateFactory, tag,
        params), false)
    val viewModelProvider = ViewModelFactory(LazyInstance(instanceFactory))
    val owner = params.owner
    // Owners offering default creation extras pass them through; all others get
    // CreationExtras.Empty.
    val provider = ViewModelProvider(owner.viewModelStore, viewModelProvider,
        if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelCreationExtras
    } else {
      CreationExtras.Empty
    })
    return provider.get(tag, InteropUtils.getKotlinClass(SearchViewModelImpl::class.java)) as
        SearchViewModel
  }
}
