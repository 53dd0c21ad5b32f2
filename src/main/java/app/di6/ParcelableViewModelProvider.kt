/*
 * Restores a PaywallViewModelState from the SavedStateMap held in the DI context and passes it,
 * with the arguments from viewModelParams, to factory.
 */
package app.di6

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.di.DirectDI as BindingContext
import org.kodein.type.generic
import paywall2.PaywallViewModelState

class ParcelableViewModelProvider(
    val factory: (KodeinBuilder, PaywallViewModelState?, ArgumentHolder) -> ViewModel,
    val key: String,
    val viewModelParams: ViewModelParams
) : (Any) -> ViewModel {
    override fun invoke(context: Any): ViewModel {
        context as BindingContext
        val map: SavedStateMap = context.directDI.Instance(generic<SavedStateMap>(), null)

        // There are two casts here: a stored value that is not Parcelable throws, while a
        // Parcelable of another class becomes null, as does a missing key.
        return factory(context, (map[key] as Parcelable?) as? PaywallViewModelState, viewModelParams.params)
    }
}
