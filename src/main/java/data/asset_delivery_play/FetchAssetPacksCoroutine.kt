/*
 * Fetches the packs named by assetManager.pathFlow() and suspends until the task completes,
 * returning its result.
 */
package data.asset_delivery_play

import data.asset_delivery_play.util.await

internal class FetchAssetPacksCoroutine(
        private val assetManager: AssetManagerImpl
) {

    suspend operator fun invoke() =
            assetManager.assetPackManager
                    .fetch(assetManager.pathFlow())
                    .await()
}
