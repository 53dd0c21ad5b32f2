package data.asset_delivery_play.worker

import callback2.Converter
import com.google.android.play.core.assetpacks.AssetPackManager
import data.asset_delivery_play.TordaRixMutex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AssetPackCleanUp(
    private val assetPackManager: AssetPackManager,
    private val tordaRixMutex: TordaRixMutex
) : Converter {
    override fun convert(scope: CoroutineScope): Job = scope.launch {
        // Waits a minute after launch before scanning installed packs.
        delay(60_000L)
        for (packName in assetPackManager.getPackLocations().keys) {
            // content packs have such names
            if (packName!!.length == 9 && packName.startsWith("x")) {
                // Packs held through TordaRixMutex are still in use and are kept. Only unlocked
                // packs are removed.
                if (!tordaRixMutex.isLocked(packName)) {
                    assetPackManager.removePack(packName)
                }
            }
        }
    }
}
