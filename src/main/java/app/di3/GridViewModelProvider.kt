/*
 * Builds a grid view model for a Kodein provider binding. It fetches the SavedStateMap from the
 * binding's direct DI and reads the state stored under key. It passes that state with the held
 * arguments to the factory.
 */
package app.di3

import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.grid.flow.GridViewModelState
import app.state.SavedStateMap
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

internal class GridViewModelProvider(
    private val factory: (NoArgBindingDI<Any>, GridViewModelState?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val argumentsHolder: ViewModelParams,
) : (NoArgBindingDI<Any>) -> ViewModel {
    override fun invoke(context: NoArgBindingDI<Any>): ViewModel {
        val container = context.directDI

        val savedStateMap = container.Instance(generic<SavedStateMap>(), null)
        // A missing entry, or one of another type, becomes null, so the factory must also handle a
        // fresh start.
        val state = savedStateMap[key] as? GridViewModelState
        return factory(context, state, argumentsHolder.params)
    }
}
