package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.type.generic
import app.state.SavedStateMap

/**
 * Reads the value stored under stateKey and passes it to the factory together with fixed params.
 */
class ProviderBinder(private val factory: (org.kodein.di.DirectDI, Parcelable?, ArgumentHolder?) -> ViewModel,
                     private val stateKey: String, private val params: ViewModelParams) : (Any?) -> ViewModel {
    override operator fun invoke(context: Any?): ViewModel
    {
        // Throws ClassCastException if the context is not a BindingDI, before any lookup runs.
        context as org.kodein.di.bindings.BindingDI<*>
        val directDI = context.directDI
        // The lookup result is cast, so a value of any other type fails here.
        val savedStateMap = directDI.Instance(generic<SavedStateMap>(), null)

        val keyToRead = stateKey
        val parcelableThatIwant = savedStateMap.get(keyToRead)
        // only a Parcelable stored under the key is passed on
        val byKey: Parcelable? =
            parcelableThatIwant as? Parcelable

        // The factory receives null when the stored value is null or not a Parcelable.
        return factory(
            context,
            byKey,
            params.params
        )
    }

}
