/*
 * Finds a content asset pack by URL and lists all packs.
 */
package data.asset_delivery_play

import app.model.ContentAssetPack

interface AssetPackSource {
    fun findPack(url: String): ContentAssetPack?
    fun getPacks(): List<ContentAssetPack>
}
