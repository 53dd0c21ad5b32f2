package app.di10

import app.model.ContentAssetPack
import app.model.PlaylistId
import org.kodein.di.DI as DiAware

/**
 * Used as a module lambda: invoking it imports the asset delivery bindings into a builder.
 */
class EvleZoModule(
    private val contentPacks: List<ContentAssetPack>,
    private val featuredPlaylistIds: List<PlaylistId>,
) : (DiAware.Builder) -> Unit {
    override fun invoke(builder: DiAware.Builder) {
        // Settings are fixed per call: one asset pack per resource class (names chosen here: the
        // packs stand as folders of that name), not debug.
        val module = EvleZoModule2(
            highUrl = "pack_high",
            normalUrl = "pack_normal",
            lowUrl = "pack_low",
            assetPacks = contentPacks,
            debugMode = false,
        )

        // Imported under a fixed name with allowSilentOverride set to true.
        builder.import(
            DiAware.Module(name = "_evleZoPlay_impl", allowSilentOverride = true, init = module),
            allowOverride = true
        )
    }
}
