/*
 * Supplies a view model for a container binding: it fetches the SavedStateMap from the container,
 * reads the entry stored under key as an optional SearchState, and hands context.lazy, that state
 * and params.params to factory. Nothing is cached here, so each call reads the map and calls
 * factory anew.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as BindingContext
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.DI as DiAware
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import search.ui.SearchState

public class SavedArgsProvider(
  private val factory: (DiAware, SearchState?, ArgumentHolder) -> ViewModel,
  private val key: String,
  private val params: ViewModelParams
) : (BindingContext) -> ViewModel {
  override fun invoke(context: BindingContext): ViewModel {
    val savedStateMap = context.container().instance<SavedStateMap>(
        GenericJVMTypeTokenDelegate(typeToken(SavedStateMapTypeToken().superType) as
        JVMTypeToken<SavedStateMap>, SavedStateMap::class.java), null)
    // A stored value of another type is treated as no saved state
    val state = savedStateMap.get(key) as Parcelable? as? SearchState
    val args = params.params
    // factory receives the lazy view of the container, not the direct context itself.
    return factory(context.lazy, state, args)
  }
}
