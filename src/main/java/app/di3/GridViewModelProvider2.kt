/*
 * Creates a view model for a provider binding whose saved state is Parcelable. The factory runs as
 * an extension on the binding context, with the SavedStateMap entry under key and the held
 * arguments.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

class GridViewModelProvider2(
    val factory: NoArgBindingDI<Any>.(Parcelable?, ArgumentHolder) -> ViewModel,
    val key: String,
    val argumentsHolder: ViewModelParams,
) : (NoArgBindingDI<Any>) -> ViewModel {
    override fun invoke(context: NoArgBindingDI<Any>): ViewModel {
        val container = context.directDI
        val savedStateMap = container.Instance(generic<SavedStateMap>(), null)

        // The entry is cast with as?, so a missing or non-Parcelable value arrives as null.
        return context.factory(savedStateMap[key] as? Parcelable, argumentsHolder.params)
    }
}
