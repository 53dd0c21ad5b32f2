/*
 * Registers, under a tag computed by tagFor, a provider binding that yields SearchViewModelImpl
 * for the ViewModel type in the given lazy container context. The provider is a SavedArgsProvider
 * built from factory, tag and params, so the saved-state key (tag) and the binding tag (tagName)
 * are separate values. Being a provider binding, each retrieval runs SavedArgsProvider again
 * rather than reusing an earlier instance.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.tagFor
import org.kodein.di.DI as DiAware
import app.types.Injector
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import search.ui.SearchState
import search.ui.SearchViewModelImpl

public class ViewModelBinding(
  private val kodein: DIBuilder,
  private val factory: (DiAware, SearchState?, ArgumentHolder) -> ViewModel,
  private val tag: String,
  private val params: ViewModelParams
) : (Injector.LazyContext) -> Unit {
  override fun invoke(lazyContext: Injector.LazyContext) {
    val tagName = tagFor(kodein, lazyContext, null, 6, SearchViewModelImpl::class.java)
    val registrar = lazyContext.bindingFor<ViewModel>(
        GenericJVMTypeTokenDelegate(typeToken(ViewModelStoreTypeTokenHolder().superType) as
        JVMTypeToken<ViewModel>, ViewModel::class.java), tagName, null)
    val savedArgsProvider = SavedArgsProvider(factory, tag, params)
    // The binding's produced type comes from ScreenModelTypeToken.
    registrar.register(ProviderBinding<SearchViewModelImpl>(lazyContext.typeInfo(),
        GenericJVMTypeTokenDelegate(typeToken(ScreenModelTypeToken().superType) as
        JVMTypeToken<SearchViewModelImpl>, SearchViewModelImpl::class.java), savedArgsProvider))
  }
}
