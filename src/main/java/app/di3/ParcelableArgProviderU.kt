/*
 * Builds a view model from saved state. Each call resolves the SavedStateMap through the DI
 * context, reads the entry under key and keeps it only if it is a Parcelable, then calls the
 * factory with that state and the stored arguments.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DirectDI as BindingContext
import app.state.SavedStateMap
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class ParcelableArgProviderU(
    @JvmField val factory: Function3<KodeinBuilder, Parcelable?, ArgumentHolder, ViewModel>,
    @JvmField val key: String,
    @JvmField val params: ViewModelParams
) : Function1<BindingContext, ViewModel> {

    override fun invoke(bindingContext: BindingContext): ViewModel {
        val direct = bindingContext.directDI
        // The SavedStateMap type is taken from TypeTokenOeTAlias's superType; the cast only
        // adjusts the static type.
        val stateType = typeToken(TypeTokenOeTAlias().superType) as JVMTypeToken<SavedStateMap>
        // the saved state entry stored under the view model key, if any
        val map = direct.Instance(GenericJVMTypeTokenDelegate(stateType, SavedStateMap::class.java), null)
        // Absent keys and non-Parcelable values both end as null via the safe cast instead of
        // throwing.
        val parcelable: Parcelable? = map[key] as? Parcelable
        // The factory gets the binding context, possibly null state, and params' ArgumentHolder.
        return factory(bindingContext, parcelable, params.params)
    }
}
