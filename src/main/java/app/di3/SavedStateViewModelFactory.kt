/*
 * Builds a ViewModel for a Kodein binding. It looks up the shared SavedStateMap and takes the
 * entry under key as a Parcelable, which is null when absent or of another type. It then passes
 * that value, the context and the owner's params to factory.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import app.state.SavedStateMap

class SavedStateViewModelFactory(
    private val factory: (NoArgBindingDI<*>, Parcelable?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val owner: ViewModelParams
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        val context = p1 as NoArgBindingDI<*>
        val data = context.`instance`<SavedStateMap>().get(this@SavedStateViewModelFactory.key) as? Parcelable
        return this@SavedStateViewModelFactory.factory.invoke(context, data, this@SavedStateViewModelFactory.owner.params)
    }
}
