/*
 * Holds the Kodein module registered under the name "asset_delivery" and type tokens for its
 * bindings. Each token subclasses TypeReference so the full generic type, including list element
 * types, survives erasure for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.evlezo.GarneLinManagerImpl
import app.di5.AppModule
import org.kodein.di.DI as DiAware
import app.loading.LinkLoader
import app.font.FontFetcherFactory
import app.file.repository.FileRepository
import domain.repository.ReleaseSources
import domain.usecase.VersionCodeProvider
import domain.usecase.media.ContentConfigSelector as MediaContentConfigSelector
import fragment.FragmentFactory
import domain.usecase.AssetPackLoader as EvleZoProvider
import org.kodein.type.TypeReference

object EvleZoKeys {
    /**
     * The module body is the AppModule instance, which Kodein runs as the builder lambda when the
     * module is imported.
     */
    @JvmField
    val evleZoTag: DiAware.Module = DiAware.Module("asset_delivery", init = AppModule(18) as DiAware.Builder.() -> Unit)
    class FragmentFactoryTypeToken : TypeReference<FragmentFactory>()
    /**
     * A class is needed here because List<LinkLoader> cannot be named by a plain Class object.
     */
    class SongListTypeToken : TypeReference<List<LinkLoader>>()
    class EvleZoProviderTypeToken : TypeReference<EvleZoProvider>()
    class GarneLinManagerListTypeToken : TypeReference<List<GarneLinManagerImpl>>()
    class FeatureFlagTypeToken : TypeReference<VersionCodeProvider>()
    class PlaylistTypeToken : TypeReference<ReleaseSources>()
    class FileRepositoryTypeToken : TypeReference<FileRepository>()

    class MetadataTypeToken : TypeReference<FontFetcherFactory>()
    class ProfileTypeToken : TypeReference<MediaContentConfigSelector>()
}
