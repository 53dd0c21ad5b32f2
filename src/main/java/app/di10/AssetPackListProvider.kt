package app.di10

import org.kodein.di.DirectDI as BindingContext
import app.model.ContentAssetPack
import data.asset_delivery_play.AssetPackSourceImpl

/**
 * Mode 0 creates the [AssetPackSourceImpl] for [packs]; any other mode reports
 * whether the given list differs from [packs].
 */
internal class AssetPackListProvider(
    private val mode : Int,
    private val packs: List<ContentAssetPack>
) : (Any?) -> Any? {
    override fun invoke(p1 : Any?) : Any? = when (mode) {
        0 -> {
            // The cast only checks the argument's type. A different type throws
            // ClassCastException.
            p1 as BindingContext
            AssetPackSourceImpl(packs)
        }
        else -> (p1 as List<*>?) != packs
    }
}
