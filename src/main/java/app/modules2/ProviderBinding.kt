/*
 * Provider body for the review view model. It gets the SavedStateMap from the DI, reads the entry
 * under the ViewModelStore key, and passes that entry, together with the ViewModelParams
 * arguments, to the creator. With StatefulViewModelBinding as the creator, the state read here is
 * later dropped.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.modules2

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import app.state.SavedStateMap
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.SavedStateMapTypeToken

class ProviderBinding(
    val creator: (NoArgBindingDI<Any>, Parcelable?, ArgumentHolder) -> ViewModel,
    val key: String,
    val viewModelParams: ViewModelParams
) : (NoArgBindingDI<Any>) -> ViewModel {

    override fun invoke(binding: NoArgBindingDI<Any>): ViewModel {
        val directDI = binding.directDI
        val savedStateType = typeToken(SavedStateMapTypeToken().superType) as JVMTypeToken<SavedStateMap>
        val parcelable = directDI.Instance(GenericJVMTypeTokenDelegate(savedStateType, SavedStateMap::class.java), null)
            .get(key)
        // A missing entry, or a value that is not a Parcelable, becomes null.
        val state = parcelable as? Parcelable
        val params = viewModelParams.params
        return creator(binding, state, params)
    }
}
