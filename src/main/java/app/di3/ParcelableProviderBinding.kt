/*
 * Builds a ViewModel from the DI container. It looks up the SavedStateMap and takes the entry
 * stored under key when it is a Parcelable, then passes that entry and the scope's params to
 * factory.
 */
package app.di3

import org.kodein.di.DirectDI
import android.os.Parcelable
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.type.generic

class ParcelableProviderBinding(
  val factory: (DirectDI, Parcelable?, ArgumentHolder) -> androidx.lifecycle.ViewModel,
  val key: String,
  val scope: ViewModelParams
) : (DirectDI) -> androidx.lifecycle.ViewModel {
  override fun invoke(provider: DirectDI): androidx.lifecycle.ViewModel {
    val parcelableStates =
      provider.directDI.Instance(generic<SavedStateMap>(), null)
    // A missing key or a value of another type gives null, so factory must accept a null state.
    val parcelableState = parcelableStates[key] as? Parcelable
    return factory(provider, parcelableState, scope.params)
  }
}
