package app.di3

import androidx.lifecycle.ViewModel
import app.di2.ViewModelParams
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.DI as DiAware
import app.talmeno.manageplaylists.ManagePlaylistsViewModel2
import org.kodein.type.generic

/**
 * Binds [ManagePlaylistsViewModel2] under the [ViewModel] type, tagged with the key from [BindingKeys],
 * through a provider that builds it with [creator].
 */
class ViewModelCreatorJuliet(
    private val keyResolver: DIBuilder,
    private val creator: Function3<Any?, Any?, Any?, Any?>,
    private val tag: String,
    private val scope: ViewModelParams
) : Function1<Any?, Unit> {

    /**
     * Runs as a module-building block: registers one ViewModel binding each time it is invoked.
     */
    override fun invoke(obj: Any?) {
        val builder = obj as DiAware.ModuleBuilder

        // Every view model is bound under the same ViewModel type, so this tag alone tells this
        // binding apart from the others.
        val key = BindingKeys.keyFor(
            keyResolver,
            builder,
            null,
            6,
            ManagePlaylistsViewModel2::class.java
        )

        // Bind under the ViewModel type with the computed tag
        val ldg = builder.bind(
            generic<ViewModel>(),
            key,
            null
        )

        // Register a provider that creates the view model
        ldg.with(
            ProviderBinding(
                builder.contextType,
                generic<ManagePlaylistsViewModel2>(),
                SavedStateViewModelFactory(creator, tag, scope)
            )
        )
    }
}
