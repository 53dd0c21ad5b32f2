/*
 * Wraps a three-argument view-model factory so it can run from a binding context alone, filling
 * the other two arguments from saved state and fixed params.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as BindingContext
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap

/**
 * Creates the view model through [handle], passing the saved-state entry stored under [key].
 */
class SavedStateViewModelBinding7(
    @JvmField val handle: Function3<BindingContext, Parcelable?, ArgumentHolder, ViewModel>,
    @JvmField val key: String,
    @JvmField val scope: ViewModelParams
) : Function1<BindingContext, ViewModel> {
    /**
     * The SavedStateMap is resolved from the context on every call. The as? cast gives null when
     * the lookup yields null or a non-Parcelable, so handle must accept a null state, and
     * scope.params supplies the ArgumentHolder.
     */
    override fun invoke(p1: BindingContext) = handle(
        p1, p1.directDI.Instance(
            org.kodein.type.GenericJVMTypeTokenDelegate(
                org.kodein.type.typeToken(
                    ParcelableMapToken5().superType
                ) as org.kodein.type.JVMTypeToken<SavedStateMap>, SavedStateMap::class.java
            ), null
        )[key] as? Parcelable, scope.params
    )
}
