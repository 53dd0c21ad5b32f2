package data.asset_delivery_play

import app.model.Result
import com.google.android.play.core.assetpacks.AssetPackState
import data.asset_delivery_play.util.resolveDownloadResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import presentation.exception.EvleZoConfirmationException

// What the start-up's asset pack download makes of the packs' states (the Play statuses): a pack that waits for Wi-Fi
// or the user's confirmation asks for confirmation (the fetch is then retried with it), a failed, cancelled or unknown
// one fails the download, packs on their way give the requested packs' progress, and all installed packs succeed.
class AssetPackResultRulesTest {
    private fun state(name: String, status: Int, done: Long = 0, total: Long = 0) = name to AssetPackState(name, status, 0, done, total)

    @Test
    fun thePacksStatesGiveTheDownloadsResult() {
        val packs = listOf("pack_high", "pack_low")
        assertTrue((resolveDownloadResult(packs, mapOf(state("pack_high", 9), state("pack_low", 2))) as Result.Failure).exception is EvleZoConfirmationException)
        assertTrue((resolveDownloadResult(packs, mapOf(state("pack_high", 7), state("pack_low", 4))) as Result.Failure).exception is EvleZoConfirmationException)
        for (failed in listOf(0, 5, 6)) {
            val result = resolveDownloadResult(packs, mapOf(state("pack_high", failed), state("pack_low", 2)))
            assertTrue(result is Result.Failure && result.exception !is EvleZoConfirmationException)
        }
        // Progress counts the requested packs alone, and no negative count.
        val loading = resolveDownloadResult(
            packs, mapOf(state("pack_high", 2, 30, 100), state("pack_low", 4, -1, 20), state("other", 2, 0, 1000)),
        )
        assertEquals(Result.Loading<Unit>(progress = 0.25f), loading)
        assertEquals(Result.Loading<Unit>(progress = null), resolveDownloadResult(packs, mapOf(state("pack_high", 1))))
        assertEquals(Result.Success(Unit), resolveDownloadResult(packs, mapOf(state("pack_high", 4), state("pack_low", 4), state("other", 5))))
    }
}
