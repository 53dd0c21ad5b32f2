/*
 * Registers, inside a Kodein lazy scope, a provider binding that yields AlbumViewModelImpl under
 * the ViewModel type. The tag is computed first and then used for the bind. The provider gets the
 * handle, key and params given at construction through ViewModelStateProvider.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.album.flow2.AlbumViewModelImpl
import org.kodein.di.DirectDI as BindingContext
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DI as DiAware

/**
 * Binds a [ViewModel] provider for [AlbumViewModelImpl] under its tag.
 */
class ViewModelProviderBinding8(
    @JvmField val diContainer: DIBuilder,
    @JvmField val handle: Function3<BindingContext, Parcelable?, ArgumentHolder, ViewModel>,
    @JvmField val key: String,
    @JvmField val scope: ViewModelParams
) : Function1<DiAware.LazyScope, Unit> {
    override fun invoke(p1: DiAware.LazyScope) {
        // The bind below registers under this tag, so anything that retrieves this ViewModel
        // binding must supply the same tag.
        val tag = BindingTags.tagFor(
            diContainer,
            p1,
            null,
            6,
            AlbumViewModelImpl::class.java
        )
        // The binding key is the ViewModel type plus the tag, while the provider's declared type
        // is AlbumViewModelImpl. The scope's contextType is passed through to the provider
        // binding, and null is passed as the bind's third argument.
        p1.bind(
            org.kodein.type.GenericJVMTypeTokenDelegate(
                org.kodein.type.typeToken(
                    ViewModelBindTypeToken().superType
                ) as org.kodein.type.JVMTypeToken<ViewModel>, ViewModel::class.java
            ),
            tag,
            null
        ).with(app.di.dsl.ProviderBinding(p1.contextType, org.kodein.type.GenericJVMTypeTokenDelegate(org.kodein.type.typeToken(JobTypeToken0().superType) as org.kodein.type.JVMTypeToken<AlbumViewModelImpl>, AlbumViewModelImpl::class.java), ViewModelStateProvider(handle, key, scope)))
    }
}
