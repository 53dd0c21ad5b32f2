/*
 * Registers a view model binding in a Kodein builder. The binding is declared under the ViewModel
 * type and tagged through bindingTag for NavigationViewModel. It is backed by a Provider that
 * builds a NavigationViewModel through ParcelableArgumentProvider, using the given factory, key
 * and scope.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.feature.navigation

import androidx.lifecycle.ViewModel
import app.types.KodeinBuilder
import di.bindingTag
import org.kodein.di.DI
import org.kodein.di.bindings.Provider
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import app.di2.ViewModelParams

/**
 * Custom Kodein model binding
 */
class NavigationModuleBinding(
    private val kodein: KodeinBuilder,
    private val factory: KodeinModelFactory,
    private val key: String,
    private val scope: ViewModelParams
) : DI.Builder.() -> Unit {
    override fun invoke(index: DI.Builder) {
        // Each type token is taken from the superType of a TypeReference subclass and paired with
        // the matching raw class.
        index
            .Bind(
                GenericJVMTypeTokenDelegate(
                    typeToken(ViewModelTypeToken().superType) as JVMTypeToken<ViewModel>,
                    ViewModel::class.java
                ),
                bindingTag(kodein, index, null, 6, NavigationViewModel::class.java),
                null
            )
            .with(
                Provider(
                    index.contextType,
                    GenericJVMTypeTokenDelegate(
                        typeToken(NavigationTypeToken().superType) as JVMTypeToken<NavigationViewModel>,
                        NavigationViewModel::class.java
                    ),
                    ParcelableArgumentProvider(factory, key, scope)
                )
            )
    }
}
