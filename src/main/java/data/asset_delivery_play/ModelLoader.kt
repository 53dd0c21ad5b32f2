/*
 * Builds an AssetPackPathsCoroutine bound to Dispatchers.IO for the given pack names without
 * running it; callers must invoke the returned object.
 */
package data.asset_delivery_play

import kotlinx.coroutines.Dispatchers

internal class ModelLoader(
        private val receiver: AssetManagerImpl
) {
    operator fun invoke(packNames: List<String>): AssetPackPathsCoroutine =
            AssetPackPathsCoroutine(
                    context = Dispatchers.IO,
                    packNames = packNames,
                    assetManager = receiver
            )
}
