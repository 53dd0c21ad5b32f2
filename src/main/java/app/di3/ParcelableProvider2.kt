/*
 * Builds a ViewModel for a provider binding from the SavedStateMap entry under key, handed to the
 * factory function together with the params' arguments.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as BindingContext
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.type.generic

class ParcelableProvider2(
    private val factoryProvider: (n: BindingContext, a: Parcelable?, i: ArgumentHolder) -> ViewModel,
    private val key: String,
    private val factory: ViewModelParams
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val c = p1 as BindingContext
        // The safe cast turns an absent or non-Parcelable entry into null instead of throwing.
        val obj = c.directDI.Instance(generic<SavedStateMap>(), null)[key] as? Parcelable
        return factoryProvider.invoke(c, obj, factory.params)
    }
}
