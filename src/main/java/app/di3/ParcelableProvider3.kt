/*
 * Resolves the SavedStateMap, reads the entry under key as a Parcelable and calls the factory
 * function with it and the params' arguments.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as BindingContext
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.type.generic

class ParcelableProvider3(
    private val factoryProvider: (n: BindingContext, a0: Parcelable?, i: ArgumentHolder) -> ViewModel,
    private val key: String,
    private val factory: ViewModelParams
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        p1 as BindingContext

        // An absent entry or one of another type reaches the factory as null.
        val parcelable = p1.directDI.Instance(generic<SavedStateMap>(), null)[key] as? Parcelable
        return factoryProvider.invoke(p1, parcelable, factory.params)
    }
}
