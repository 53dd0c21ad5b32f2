/*
 * Holds several DI creators and one module body behind an index; invoke casts its argument to what
 * that index expects and returns the result. Indexes 15, 18 and 19 build objects from dependencies
 * resolved by type. Index 21 maps a RatedKeyword to its term. Index 22 registers the Json,
 * Serializer and JsonMode bindings, and an unlisted index throws IllegalArgumentException.
 */
package app.di3

import app.file.repository.ContentLoader
import license.LicenseRepositoryImpl
import link.LinkSource
import app.search.suggest.RatedKeyword
import serialization.JsonSerializer
import serialization.Serializer
import kotlinx.serialization.json.Json
import serialization.JsonMode
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import app.file.repository.FileRepository
import app.gallery.WebArchiveGet
import domain.repository.ReleaseSources
import domain.repository.StoreFlows
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.GetArchiveDownloader.LocalizationOverlaySystem
import domain.usecase.media.ContentHolderFlowProvider
import file.convert.FileConverterProcessor as CompositeFileConverter
import link.LinkSource as ArchiveLinkSource
import talmeno.gate.ReviewGateway
import org.kodein.di.multiton
import org.kodein.di.provider
import app.purchase.stub.FactoryHolder

/**
 * Binding factories and setup blocks; [index] selects the block that [invoke] runs.
 */
class BindingFactory2(val index: Int) : (Any?) -> Any? {

    /**
     * Runs the block chosen by index. Each block casts p to the type it needs, so a mismatched
     * argument throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        return when (index) {
            18 -> {
                val binding = p as NoArgBindingDI<*>
                val contentLoader = binding.instance<ContentLoader>()
                val linkSource = binding.instance<LinkSource>()
                // Resolved with no argument, this finds the argument-free Serializer provider of
                // index 22 rather than its JsonMode multiton, because Kodein keys bindings by
                // argument type as well.
                val serializer = binding.instance<Serializer>()
                LicenseRepositoryImpl(contentLoader, linkSource, serializer)
            }
            // Only the keyword's term is returned, and the rest of the keyword is dropped.
            21 -> (p as RatedKeyword).term
            // The web pages' in-app purchase API's factory (bound in ss::presentation), the store component's.
            15 -> {
                val binding = p as NoArgBindingDI<*>
                // The FactoryHolder's purchaseRepository does the building, and create is handed
                // this binding's DirectDI.
                binding.directDI.instance<FactoryHolder>().purchaseRepository.create(binding.directDI)
            }
            22 -> {
                val builder = p as org.kodein.di.DI.Builder
                // Keyed by a JsonMode argument: one Json per distinct mode.
                builder.bind<Json>() with builder.multiton(
                    creator = FactoryDispatcher(4) as BindingDI<Any>.(JsonMode) -> Json
                )
                // Json is also bound with no argument. This provider builds a new Json on each
                // lookup, unlike the multiton, which caches one per mode.
                builder.bind<Json>() with builder.provider(
                    SerializerBindingLambdas(20) as NoArgBindingDI<Any>.() -> Json
                )
                // Serializer follows the same pattern, with one JsonSerializer cached per JsonMode
                // plus an argument-free provider below.
                builder.bind<Serializer>() with builder.multiton(
                    creator = SerializerFactoryLambdas(5) as BindingDI<Any>.(JsonMode) -> JsonSerializer
                )
                builder.bind<Serializer>() with builder.provider(
                    KodeinBindingFactory(20) as NoArgBindingDI<Any>.() -> Serializer
                )
                // JsonMode itself is resolvable with no argument, and QueueFactory(24) builds it
                // anew on each lookup.
                builder.bind<JsonMode>() with builder.provider(
                    QueueFactory(24) as NoArgBindingDI<Any>.() -> JsonMode
                )
                Unit
            }
            // The web archive module's WebArchiveGet (ModuleBindingLambdas 19).
            19 -> {
                // The nine dependencies are resolved by type, in an order that differs from the
                // constructor's parameter order below.
                val binding = p as NoArgBindingDI<*>
                val archiveDownload = binding.instance<ArchiveDownloadUseCase>()
                val localizationOverlay = binding.instance<LocalizationOverlaySystem>()
                // ArchiveLinkSource is an alias of LinkSource, so this resolves the same binding
                // as linkSource in index 18.
                val linkSource = binding.instance<ArchiveLinkSource>()
                val storeFlows = binding.instance<StoreFlows>()
                val reviewGateway = binding.instance<ReviewGateway>()
                val contentHolderFlow = binding.instance<ContentHolderFlowProvider>()
                val releaseSources = binding.instance<ReleaseSources>()
                // CompositeFileConverter is an alias of FileConverterProcessor, the converter
                // chain that BindingInitLambda index 9 builds.
                val fileConverter = binding.instance<CompositeFileConverter>()
                val fileRepository = binding.instance<FileRepository>()
                // Arguments pass by position, with fileRepository and fileConverter third and
                // fourth, so any reordering of the constructor's parameters must be mirrored here.
                WebArchiveGet(
                    archiveDownload,
                    localizationOverlay,
                    fileRepository,
                    fileConverter,
                    linkSource,
                    releaseSources,
                    reviewGateway,
                    storeFlows,
                    contentHolderFlow
                )
            }
            // The other kinds are called nowhere: they stand in BindingFactory2Internals, which stays out of the build.
            else -> throw IllegalArgumentException("BindingFactory2 index $index")
        }
    }
}
