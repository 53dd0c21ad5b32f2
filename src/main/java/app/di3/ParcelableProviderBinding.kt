package app.di3

import android.os.Parcelable
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

class ParcelableProviderBinding(
  val factory: (BindingDI<*>, Parcelable?, ArgumentHolder) -> androidx.lifecycle.ViewModel,
  val key: String,
  val scope: ViewModelParams
) : (BindingDI<*>) -> androidx.lifecycle.ViewModel {
  override fun invoke(provider: BindingDI<*>): androidx.lifecycle.ViewModel {
    val parcelableStates =
      provider.directDI.Instance(generic<SavedStateMap>(), null)
    // A missing entry or a non-Parcelable value under key yields null, so the factory must accept
    // null state.
    val parcelableState = parcelableStates[key] as? Parcelable
    return factory(provider, parcelableState, scope.params)
  }
}
