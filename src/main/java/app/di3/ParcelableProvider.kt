/*
 * Creates a ViewModel for a Kodein provider binding by fetching the SavedStateMap instance,
 * reading the entry under key and passing it, with the params' arguments, to the factory function.
 */
package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as BindingContext
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import app.wheel.WheelState
import org.kodein.type.generic

class ParcelableProvider(
    private val factoryProvider: (n: BindingContext, a: WheelState?, i: ArgumentHolder) -> ViewModel,
    private val key: String,
    private val factory: ViewModelParams
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        p1 as BindingContext
        val parcelable = p1.directDI.Instance(generic<SavedStateMap>(), null)[key]
        // A missing entry, or one that is not a WheelState, becomes null, so the factory must
        // handle starting without saved state.
        val parcelable1 = parcelable as? WheelState
        return factoryProvider.invoke(p1, parcelable1, factory.params)
    }
}
