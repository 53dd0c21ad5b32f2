/*
 * Builds a view model inside a Kodein no-arg binding. It looks up saved state by key in the
 * container's SavedStateMap, then passes the DI context, that state and the resolver's arguments
 * to the supplied factory.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import peldetix.PeldeTixViewModelState
import app.state.SavedStateMap
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class ViewModelProviderFactory2(
    private val factory: Function3<DirectDIAware, PeldeTixViewModelState?, ArgumentHolder, ViewModel>,
    private val key: String,
    private val resolver: ViewModelParams
) : (NoArgBindingDI<*>) -> ViewModel {
    override fun invoke(p1: NoArgBindingDI<*>): ViewModel {
        val direct = p1.directDI
        val mapToken = typeToken(ParcelableMapTypeToken2().superType) as JVMTypeToken<SavedStateMap>
        // Resolves the SavedStateMap with no tag, then reads the entry stored under this
        // instance's key.
        val parcelable: Parcelable? = direct.Instance(
            GenericJVMTypeTokenDelegate(mapToken, SavedStateMap::class.java),
            null
        )[this.key]
        // This is a safe cast: a null entry, or one of another Parcelable class, reaches the
        // factory as null.
        val state = parcelable as? PeldeTixViewModelState
        val arguments = resolver.params
        return factory(p1, state, arguments)
    }
}
