/*
 * Builds an AssetManagerImpl from a Kodein direct DI context. The provider keeps three URLs and a
 * debug flag, then on each invoke pulls four dependencies from the container and pairs HIGH,
 * NORMAL and LOW with their URLs in the asset pack path map.
 */
package app.di10

import app.analytics.OptOutErrorHandler
import org.kodein.di.DirectDI as BindingContext
import app.domain.ResourceClassFlowUseCase
import app.flow3.ResourcesClass
import com.google.android.play.core.assetpacks.AssetPackManager
import data.asset_delivery_play.AssetManagerImpl
import link.LinkSource
import org.kodein.type.generic

/**
 * Creates the [AssetManagerImpl] singleton, mapping each [ResourcesClass] to its configured value.
 */
internal class AssetManagerProvider(
    private val highUrl: String,
    private val normalUrl: String,
    private val lowUrl: String,
    private val debugMode: Boolean
) : (BindingContext) -> AssetManagerImpl {
    /**
     * Every lookup passes a null tag, so the untagged binding of each type is the one used.
     */
    override fun invoke(p1: BindingContext): AssetManagerImpl {
        // Each call builds a new instance, but EvleZoModule2 registers this provider as a
        // singleton creator.
        return AssetManagerImpl(
            sendSilentExceptionAnalytics = p1.directDI.Instance(generic<OptOutErrorHandler>(), null),
            linkFactory = p1.directDI.Instance(generic<LinkSource>(), null),
            assetPackPaths = mapOf(
                Pair(
                    ResourcesClass.HIGH,
                    highUrl
                ),
                Pair(
                    ResourcesClass.NORMAL,
                    normalUrl
                ),
                Pair(
                    ResourcesClass.LOW,
                    lowUrl
                )
            ),
            assetPackManager = p1.directDI.Instance(generic<AssetPackManager>(), null),
            resourceClassFlowUseCase = p1.directDI.Instance(generic<ResourceClassFlowUseCase>(), null),
            required = debugMode
        )
    }
}
