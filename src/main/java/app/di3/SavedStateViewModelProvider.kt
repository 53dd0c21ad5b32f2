/*
 * Rebuilds a view model from saved state: invoke fetches SavedStateMap from the container and
 * reads the entry under savedStateKey. It passes that entry, or null, together with
 * parameters.params to the wrapped factory.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DirectDI as BindingContext
import app.state.SavedStateMap
import org.kodein.type.generic

internal class SavedStateViewModelProvider(
    val factory: Function3<BindingContext, Parcelable?, ArgumentHolder, ViewModel>,
    val savedStateKey: String,
    val parameters: ViewModelParams
) : Function1<BindingContext, ViewModel> {
    override fun invoke(bindingContext: BindingContext): ViewModel {
        val savedStateMap = bindingContext.Instance(generic<SavedStateMap>(), null)
        // A missing key gives null, while an entry that is present but not Parcelable makes this
        // cast throw.
        val result = savedStateMap[savedStateKey] as Parcelable?
        val p = if (result is Parcelable) result else null
        return factory.invoke(bindingContext, p, parameters.params)
    }
}
