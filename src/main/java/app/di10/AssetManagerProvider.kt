package app.di10

import app.analytics.OptOutErrorHandler
import org.kodein.di.DirectDI as BindingContext
import app.domain.ResourceClassFlowUseCase
import app.flow3.ResourcesClass
import assetpack.AssetPackManager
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
     * The three tiers always get an entry, so every ResourcesClass value used here maps to exactly
     * one URL. The other four dependencies are looked up from p1.directDI each time this runs.
     */
    override fun invoke(p1: BindingContext): AssetManagerImpl {
        return AssetManagerImpl(
            startAppController = p1.directDI.instance(generic<OptOutErrorHandler>(), null),
            connectivityMonitor = p1.directDI.instance(generic<LinkSource>(), null),
            settings = mapOf(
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
            evleZoClient = p1.directDI.instance(generic<AssetPackManager>(), null),
            getAppDataUseCase = p1.directDI.instance(generic<ResourceClassFlowUseCase>(), null),
            debugMode = debugMode
        )
    }
}
