/*
 * Builds a ViewModel when the DI container resolves the binding. It fetches the SavedStateMap
 * instance, reads the entry stored under key, and passes that entry, together with the stored
 * argument holder, to the binding function.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as BindingContext
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class ProviderBinding3(
    private val binding: (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val params: ViewModelParams,
) : (BindingContext) -> ViewModel {
    override fun invoke(provider: BindingContext): ViewModel {
        val savedStateType = typeToken(ViewModelBuilderTypeToken().superType) as JVMTypeToken<SavedStateMap>
        // A missing entry, or a value that is not Parcelable, becomes null instead of failing the
        // cast.
        val savedState: Parcelable? =
            provider.Instance(GenericJVMTypeTokenDelegate(savedStateType, SavedStateMap::class.java), null)
                .get(key) as? Parcelable
        return binding.invoke(provider, savedState, params.params)
    }
}
