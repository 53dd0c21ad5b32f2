/*
 * Creates the archive view model and passes in any state saved under its store key. It reads the
 * SavedStateMap from the DI that LazyViewModelDefinition extended from the caller. It looks up the
 * same key that names the ViewModelStore entry, then calls the creator with that state and the
 * arguments from ViewModelParams.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di11

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.player.web.PlayerWebArchiveViewModelState as ArchiveViewModelState
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import app.state.SavedStateMap
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.SavedStateMapTypeToken

class SavedStateViewModelBinding(
    val creator: (NoArgBindingDI<Any>, ArchiveViewModelState?, ArgumentHolder) -> ViewModel,
    val key: String,
    val viewModelParams: ViewModelParams
) : (NoArgBindingDI<Any>) -> ViewModel {

    override fun invoke(binding: NoArgBindingDI<Any>): ViewModel {
        val directDI = binding.directDI
        val savedStateType = typeToken(SavedStateMapTypeToken().superType) as JVMTypeToken<SavedStateMap>
        val parcelable = directDI.Instance(GenericJVMTypeTokenDelegate(savedStateType, SavedStateMap::class.java), null)
            .get(key)
        // A restored value of another type is ignored
        val state = parcelable as? ArchiveViewModelState
        val params = viewModelParams.params
        // When nothing was saved under the key, the state is null and reaches the creator
        // unchanged, so the creator must handle a fresh start.
        return creator(binding, state, params)
    }
}
