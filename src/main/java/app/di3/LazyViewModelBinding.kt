/*
 * Registers a Kodein binding when run with a ScopeRegistrar. It binds the ViewModel type under a
 * tag derived from the DI context, the scope and RenameViewModel2. The binding is completed with a
 * provider that produces RenameViewModel2 from the stored factory, key and params.
 * ViewModelFactoryX1 builds this object with the canonical class name as tag and wraps it in
 * InstanceFactory, so the registration runs inside that lazy DI rather than at construction.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import app.rename.RenameViewModel2
import org.kodein.di.DirectDI as KodeinBuilder
import app.types.LazyInternal
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class LazyViewModelBinding(
    @JvmField val kodein: DIBuilder,
    @JvmField val factory: Function3<KodeinBuilder, Parcelable?, ArgumentHolder, ViewModel>,
    @JvmField val tag: String,
    @JvmField val viewModelParams: ViewModelParams,
) : Function1<LazyInternal.ScopeRegistrar, Unit> {

    // binds the view model type to a provider that restores its saved state
    override fun invoke(scope: LazyInternal.ScopeRegistrar) {
        // The tag depends on the DI context and scope as well as RenameViewModel2; the null and 6
        // are passed to viewModelTag as they stand.
        val bindingTag = BindingTags.viewModelTag(kodein, scope, null, 6, RenameViewModel2::class.java)
        // superType of the TypeReference subclass carries the full ViewModel type; the cast only
        // fixes the static type for GenericJVMTypeTokenDelegate.
        val viewModelType = typeToken(ViewModelTypeToken2().superType) as JVMTypeToken<ViewModel>
        // bind only opens the binding for ViewModel under bindingTag; nothing is registered until
        // with() is called below.
        val viewModelSavedStateBinding =
            scope.bind(GenericJVMTypeTokenDelegate(viewModelType, ViewModel::class.java), bindingTag, null)
        // Holds the same factory, tag and params this object received, so every created instance
        // uses them.
        val binding = SavedStateViewModelProvider(factory, tag, viewModelParams)
        val contextType = scope.contextType()
        // The created type is RenameViewModel2, read through NetworkController's superType and
        // cast to that token type.
        val createdType = typeToken(NetworkController().superType) as JVMTypeToken<RenameViewModel2>
        val createdTypeToken = GenericJVMTypeTokenDelegate(createdType, RenameViewModel2::class.java)
        // A Provider binding runs its function on every lookup, so each retrieval builds a new
        // instance rather than sharing one.
        viewModelSavedStateBinding.with(
            ProviderBinding(
                contextType,
                createdTypeToken,
                binding,
            )
        )
    }
}
