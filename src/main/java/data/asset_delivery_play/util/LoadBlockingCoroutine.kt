/*
 * Runs the downloader's loader on its manager for the given packs.
 */
package data.asset_delivery_play.util

internal suspend fun <T> AssetPackDownloader<T>.loadBlockingResult(assetPacks: List<String>): T {
    return loader.invoke(assetPackManager, assetPacks)
}
