/*
 * Creates the parental area view model for a DI provider. It restores navigation state from the
 * saved-state map under key and passes on the parent's params.
 */
package app.talmeno

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di.bindings.BindingContext
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import navigation.NavigationStateParcelable
import app.state.SavedStateMap
import org.kodein.type.generic

internal class TalmeNoProviderFactory(
    private val createViewModel: (BindingContext, NavigationStateParcelable?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val parentScope: ViewModelParams
) : (BindingContext) -> ViewModel {
    override fun invoke(context: BindingContext): ViewModel {
        // A missing entry, or a Parcelable of another type, gives null saved state, so the view
        // model starts without restored navigation.
        val state = context.Instance(generic<SavedStateMap>(), null).get(key) as Parcelable?
        val savedState = state as? NavigationStateParcelable
        val args = parentScope.params
        return createViewModel(context, savedState, args)
    }
}
