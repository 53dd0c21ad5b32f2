package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import app.talmeno.editplaylists.PlaylistViewModel
import org.kodein.di.DI as DiAware
import org.kodein.type.generic

/**
 * Binds a [ViewModel] tagged for [PlaylistViewModel], whose instances are created
 * by a [ParcelableArgumentProvider] wrapping the given factory.
 */
internal class ViewModelBinding2(
    val kodein: DIBuilder,
    val factory: Function3<*, Parcelable?, ArgumentHolder, Any>,
    val key: String,
    val parameters: ViewModelParams
) : Function1<DiAware.Builder, Unit> {
    override fun invoke(diAwareBuilder: DiAware.Builder) {
        // The tag is derived from PlaylistViewModel, so a ViewModel lookup reaches this binding
        // only with the same derived tag.
        val tag: String = TagHelper.tagFor(kodein, diAwareBuilder, null, 6, PlaylistViewModel::class.java)
        
        // Bind as ViewModel under the PlaylistViewModel tag
        diAwareBuilder.bind(
            generic<ViewModel>(),
            tag,
            null
        ).register(
            ProviderBinding(
                diAwareBuilder.contextType,
                generic<PlaylistViewModel>(),
                ParcelableArgumentProvider(factory, key, parameters)
            )
        )
    }
}
