/*
 * Fills a lazily built DI so that it provides the archive view model under the plain ViewModel
 * type. The builder first takes over every binding of the caller's DI. It then binds ViewModel,
 * under a tag from BindingTags, to a Provider that SavedStateViewModelBinding backs, with
 * PlayerWebArchiveViewModelImpl declared as the created type. Nothing here runs until the lazy DI
 * is first used.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di11

import androidx.lifecycle.ViewModel
import app.player.web.PlayerWebArchiveViewModelState as ArchiveViewModelState
import app.player.web.PlayerWebArchiveViewModelImpl
import app.di3.BindingTags
import org.kodein.di.DI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Provider
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import app.di2.ArgumentHolder
import app.di2.ViewModelParams

class LazyViewModelDefinition(
    val binding: BindingDI<Any>,
    val creator: (NoArgBindingDI<Any>, ArchiveViewModelState?, ArgumentHolder) -> ViewModel,
    val key: String,
    val viewModelParams: ViewModelParams
) : (DI.MainBuilder) -> Unit {

    override fun invoke(builder: DI.MainBuilder) {
        // The caller's bindings come first, so the provider can reach its SavedStateMap (as app.di2's statefulViewModel does).
        builder.extend(binding.directDI)
        val tag = BindingTags.tagOf(binding, builder, null, 6, PlayerWebArchiveViewModelImpl::class.java)
        // The token subclass keeps ViewModel as its generic supertype argument, and typeToken
        // turns that into the JVM token that Bind needs.
        val viewModelType = typeToken(ViewModelTypeToken().superType) as JVMTypeToken<ViewModel>
        val binder = builder.Bind(GenericJVMTypeTokenDelegate(viewModelType, ViewModel::class.java), tag, null)
        val provider = SavedStateViewModelBinding(creator, key, viewModelParams)
        val contextType = builder.contextType
        val implType = typeToken(ArchiveViewModelImplTypeToken().superType) as JVMTypeToken<PlayerWebArchiveViewModelImpl>
        val createdType = GenericJVMTypeTokenDelegate(implType, PlayerWebArchiveViewModelImpl::class.java)
        // Because the caller builds this DI with allowSilentOverride false, a ViewModel binding
        // under this tag that clashes with one taken over from the caller makes the build fail
        // instead of replacing it.
        binder.with(Provider(contextType, createdType, provider))
    }
}
