/*
 * Turns Play asset pack state updates into per-pack state maps and reduces such a map to a
 * download Result. requestStateFlow starts from the states that fetch returned and folds in each
 * listener update for the requested packs. resolveDownloadResult checks the statuses in a fixed
 * order: confirmation failure, download failure, loading with byte progress, then success.
 */
package data.asset_delivery_play.util

import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.AssetPackStates
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.scan
import app.model.Result
import presentation.exception.EvleZoConfirmationException

internal fun AssetPackManager.requestStateFlow(assetPackNames: List<String>, packStates: AssetPackStates): Flow<PersistentMap<String, AssetPackState>> {
    // Int.MAX_VALUE makes the channel unbounded, so the listener's trySend never fails for lack of
    // space and no update is dropped.
    val downloadIndicatorFlow = assetPackDownloadFlow(assetPackNames)
        .buffer(Int.MAX_VALUE, BufferOverflow.SUSPEND)

    // The fetch map is emitted first, then a new map after each update, which replaces that pack's
    // entry.
    return downloadIndicatorFlow.scan(packStates.packStates().toPersistentMap()) { states, state ->
        states.put(state.name(), state)
    }
}

// Emits state updates of the requested packs while collected.
private fun AssetPackManager.assetPackDownloadFlow(assetPackNames: List<String>) = callbackFlow<AssetPackState> {
    val listener = AssetPackStateUpdateListener { state ->
        if (state.name() in assetPackNames) {
            trySend(state)
        }
    }
    registerListener(listener)
    awaitClose { unregisterListener(listener) }
}

internal fun resolveDownloadResult(assetPackNames: List<String>, packStates: Map<String, AssetPackState>): Result<Unit> {
    // If no requested pack is in the map, every check below is false and the result is Success.
    val currentPackStates = packStates.filterTo(LinkedHashMap()) { it.key in assetPackNames }

    // Numbers are the codes returned by AssetPackState.status().
    if (currentPackStates.values.any { it.status() == 7 || it.status() == 9 }) {
        val message = "Asset pack statuses: " + currentPackStates.map { "${it.key}=${it.value.status()}" }.joinToString()
        return Result.Failure(EvleZoConfirmationException(message))
    } else if (currentPackStates.values.any { it.status() in listOf(0, 6, 5) }) {
        val message = "Asset pack status: " + currentPackStates.values.joinToString { it.status().toString() }
        return Result.Failure(RuntimeException("Failed to download asset pack! $message"))
    } else if (currentPackStates.values.any { it.status() != 4 }) {
        val totalBytes = currentPackStates.sumBytes(AssetPackState::totalBytesToDownload)
        var progress: Float? = null

        // With 30 of 120 bytes downloaded, progress is 0.25. A total of 0 leaves progress null.
        if (totalBytes > 0) {
            val downloadedBytes = currentPackStates.sumBytes(AssetPackState::bytesDownloaded)
            progress = (1.0F * downloadedBytes / totalBytes).coerceIn(0.0f..1.0f)
        }

        return Result.Loading(progress = progress)
    } else {
        return Result.Success(Unit)
    }
}

/**
 * Negative values are skipped, so a pack reporting -1 adds nothing.
 */
internal fun LinkedHashMap<String, AssetPackState>.sumBytes(selector: (AssetPackState) -> Long) = values
    .asSequence()
    .map { selector(it) }
    .filter(AssetPackFilter())
    .sum()

private class AssetPackFilter: ((Long) -> Boolean) {
    override fun invoke(bytes: Long): Boolean = bytes >= 0
}
