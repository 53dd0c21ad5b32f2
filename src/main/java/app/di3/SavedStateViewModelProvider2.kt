/*
 * Turns a three-argument view model factory into a Kodein binding function. Each call looks up the
 * SavedStateMap, reads the entry stored under key, and passes it to the factory with the binding
 * context and the held parameters.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import app.state.SavedStateMap

class SavedStateViewModelProvider2<VT : ViewModel>(
    val factory: Function3<NoArgBindingDI<*>, Parcelable?, ArgumentHolder, VT>,
    val key: String,
    val argumentsHolder: ViewModelParams
) : (NoArgBindingDI<*>) -> VT {

    override fun invoke(bindingContext: NoArgBindingDI<*>): VT {
        val bundle = bindingContext.instance<SavedStateMap>()
        // A non-null entry that is not Parcelable makes this cast throw ClassCastException.
        val state = bundle.get(key) as Parcelable?
        val arguments = argumentsHolder.params
        val copy = state
        return factory(bindingContext, copy, arguments)
    }
}
