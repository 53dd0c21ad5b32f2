/*
 * Builds a ViewModel from saved state. It resolves the SavedStateMap from the DI context, reads
 * the entry under key and passes it, together with the owner's arguments, to factory.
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

class NullableParcelableViewModelProvider(
    val factory: (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel,
    val key: String,
    val owner: ViewModelParams
) : (Any) -> ViewModel {
    override fun invoke(context: Any): ViewModel {
        context as BindingContext
        val map: SavedStateMap = context.directDI.Instance(generic<SavedStateMap>(), null)

        // A missing key gives null, while a stored value that is not Parcelable throws
        // ClassCastException.
        return factory(context, map[key] as Parcelable?, owner.params)
    }
}
