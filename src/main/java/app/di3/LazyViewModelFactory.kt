/*
 * Registers a view model inside a container builder: when run on a DI.MainBuilder, it asks the
 * binding context for a tag, then binds ViewModel under that tag to a provider whose body is a
 * SavedStateViewModelBinding holding the factory lambda, the key and the parameters as given.
 */
package app.di3

import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.ui.support.GartaLioViewModel2
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.provider
import stage.StageViewModelState

// Body of a lazy container block; captures `kodein`, `provider`, `tag` and
// `context` and binds the view model under a generated tag.
internal class LazyViewModelFactory(
    private val kodein: BindingDI<*>,
    private val provider: (NoArgBindingDI<*>, StageViewModelState?, ArgumentHolder) -> ViewModel,
    private val tag: String,
    private val context: ViewModelParams,
) : Function1<DI.MainBuilder, Any?> {
    override fun invoke(scope: DI.MainBuilder) {
        val bindingTag = kodein.tagFor(
            scope,
            null,
            6,
            GartaLioViewModel2::class.java,
        )
        // Kodein's provider binding runs its body on every retrieval, so each lookup under this
        // tag builds a new view model.
        scope.bind<ViewModel>(tag = bindingTag) with scope.provider(
            SavedStateViewModelBinding(
                provider = provider,
                key = tag,
                params = context,
            ),
        )
    }
}
