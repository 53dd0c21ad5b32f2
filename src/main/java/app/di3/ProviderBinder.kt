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
class ProviderBinder(private val factory: (Fe.N2_2, Parcelable?, ArgumentHolder?) -> ViewModel,
                     private val stateKey: String, private val params: ViewModelParams) : (Any?) -> ViewModel {
    override operator fun invoke(context: Any?): ViewModel
    {
        // Throws ClassCastException if the context is not Ie.r_2, before any lookup runs.
        context as Ie.r_2
        val directDI = context.e()
        // The lookup result is cast, so a value of any other type fails here.
        val savedStateMap = directDI.c(generic<SavedStateMap>(), null) as SavedStateMap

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
