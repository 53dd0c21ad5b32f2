/*
 * Builds a view model inside a no-argument binding by reading the saved state stored under the key
 * and handing it, with the parameters' arguments, to the supplied factory.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import stage.StageViewModelState

internal class ProviderFactory(
    private val provider: (NoArgBindingDI<*>, StageViewModelState?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val context: ViewModelParams,
) : Function1<NoArgBindingDI<*>, Any?> {
    override fun invoke(`$this$bind`: NoArgBindingDI<*>): Any? {
        // A saved value of another type is treated as absent.
        val descriptor = (`$this$bind`.instance<SavedStateMap>()
            .get(key) as Parcelable?) as? StageViewModelState
        // With no entry saved under the key the state is null, so the factory must accept a
        // missing state.
        return provider(`$this$bind`, descriptor, context.params)
    }
}
