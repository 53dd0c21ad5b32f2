/*
 * Serves a fixed list of content packs and finds one by file name.
 */
package data.asset_delivery_play

import app.model.ContentAssetPack

internal class AssetPackSourceImpl(rawTordaRixList: List<ContentAssetPack>) : AssetPackSource {
    private val contentPacks: List<ContentAssetPack> = rawTordaRixList

    override fun findPack(url: String): ContentAssetPack? {
        // Only the text after the last '/' is compared, so "dir/pack.zip" matches the first pack
        // whose url is exactly "pack.zip".
        val urlFileName = url.substringAfterLast('/')
        return contentPacks.find { it.url.equals(urlFileName) }
    }

    override fun getPacks(): List<ContentAssetPack> {
        return contentPacks
    }
}
