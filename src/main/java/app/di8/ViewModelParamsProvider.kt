/*
 * Creates the view model inside the DI binding: it resolves SavedStateMap from the container,
 * reads the entry stored under this view model's key, and passes that state together with the
 * navigation arguments to the factory.
 */
package app.di8

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

@PublishedApi
internal class ViewModelParamsProvider(
    private val factory: (DirectDIAware, Parcelable?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val params: ViewModelParams
) : (NoArgBindingDI<Any>) -> ViewModel {

    override fun invoke(provider: NoArgBindingDI<Any>): ViewModel {
        val savedStateMap = provider.instance<SavedStateMap>()
        // Null when nothing is stored under the key, and the factory receives it as is.
        val savedState: Parcelable? = savedStateMap[key]
        return factory.invoke(provider, savedState, params.params)
    }
}
