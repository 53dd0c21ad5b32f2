package app.di3

import android.os.Parcelable
import app.di.ViewModelArgs
import app.di2.ViewModelParams
import app.types.ParcelableMap
import org.kodein.type.generic

class ParcelableProviderBinding(
  val factory: (Ie.r_2<*>, Parcelable?, ViewModelArgs) -> androidx.lifecycle.ViewModel,
  val key: String,
  val scope: ViewModelParams
) : (Ie.r_2<*>) -> androidx.lifecycle.ViewModel {
  override fun invoke(provider: Ie.r_2<*>): androidx.lifecycle.ViewModel {
    val parcelableStates =
      provider.e().c(generic<ParcelableMap>(), null)
    // A missing entry or a non-Parcelable value under key yields null, so the factory must accept
    // null state.
    val parcelableState = parcelableStates[key] as? Parcelable
    return factory(provider, parcelableState, scope.args)
  }
}
