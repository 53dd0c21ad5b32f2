package app.di3

import androidx.lifecycle.ViewModel
import app.di2.ViewModelParams
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.DI as DiAware
import app.talmeno.TalmeNoViewModel
import org.kodein.type.generic

/**
 * Same binding steps as ViewModelCreatorJuliet, but for TalmeNoViewModel and built through
 * TalmeNoViewModelFactory.
 */
class TalmeNoViewModelCreator(
    private val keyResolver: DIBuilder,
    private val creator: Function3<Any?, Any?, Any?, Any?>,
    private val tag: String,
    private val scope: ViewModelParams
) : Function1<Any?, Unit> {

    override fun invoke(obj: Any?) {
        val builder = obj as DiAware.ModuleBuilder

        // The tag comes from TalmeNoViewModel's class with the same fixed arguments the other
        // creator uses. Under the shared ViewModel type, it alone separates this binding.
        val key = BindingKeys.keyFor(
            keyResolver,
            builder,
            null,
            6,
            TalmeNoViewModel::class.java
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
               generic<TalmeNoViewModel>(),
                TalmeNoViewModelFactory(creator, tag, scope)
            )
        )
    }
}
