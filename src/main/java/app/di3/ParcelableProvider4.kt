/*
 * Creates a ViewModel from the PlayerViewModelState saved under key in the SavedStateMap, passing
 * it and the params' arguments to the factory function.
 */
package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as BindingContext
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.type.generic
import player.PlayerViewModelState

class ParcelableProvider4(
    private val factoryProvider: (n: BindingContext, a: PlayerViewModelState?, i: ArgumentHolder) -> ViewModel,
    private val key: String,
    private val factory: ViewModelParams
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        p1 as BindingContext
        // Entries that are missing or not a PlayerViewModelState become null, so the factory
        // receives no saved state.
        val parcelable = p1.directDI.Instance(generic<SavedStateMap>(), null)[key] as? PlayerViewModelState
        return factoryProvider.invoke(p1, parcelable, factory.params)
    }
}
