/*
 * Registers, in a Kodein DI builder, a provider binding that yields the PlayerUnityViewModelImpl
 * view model through a ViewModelCreator. The binding is made under the androidx ViewModel type
 * with a tag from BindingTags, so lookups must use that same type and tag.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.BindingTags
import org.kodein.di.DI as DiAware
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import unity.player.PlayerUnityViewModelImpl

class ViewModelRegistrar(
    val scope: DIBuilder,
    val factory: (KodeinBuilder, Any?, ArgumentHolder) -> Any,
    val key: String,
    val params: ViewModelParams
) : (DiAware.Builder) -> Unit {
    override fun invoke(builder: DiAware.Builder) {
        // The tag is derived from the scope, the builder, the constant 6 and
        // PlayerUnityViewModelImpl; a lookup that builds a different tag will not find this
        // binding.
        val tag = BindingTags.canonicalNameOf(scope, builder, null, 6, PlayerUnityViewModelImpl::class.java)
        val lifecycleViewModelType = GenericJVMTypeTokenDelegate(typeToken(LifecycleViewModelType().superType) as JVMTypeToken<ViewModel>, ViewModel::class.java)
        // The bound type is ViewModel, while the provider below states PlayerUnityViewModelImpl as
        // the type it creates.
        val binder = builder.bind(lifecycleViewModelType, tag, null)
        val creator = ViewModelCreator(factory, key, params)
        // The provider takes the builder's current context type, so it is registered for whatever
        // context this builder is declared with.
        val contextType = builder.contextType()
        val viewModelType = GenericJVMTypeTokenDelegate(typeToken(ViewModelType().superType) as JVMTypeToken<PlayerUnityViewModelImpl>, PlayerUnityViewModelImpl::class.java)
        // A Kodein Provider binding calls ViewModelCreator on every retrieval, so each lookup
        // reads the saved state again and builds a new instance.
        binder.with(ProviderBinding(contextType, viewModelType, creator))
    }
    }
