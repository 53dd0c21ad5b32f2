package data.asset_delivery_play.worker

import android.net.Uri
import android.content.Context
import androidx.media3.exoplayer.scheduler.Requirements
import app.connectivity.ConnectivityService
import kotlinx.coroutines.withTimeoutOrNull
import link.ResolvedLink

/** The preloader's network check: true when the device is connected now. */
internal class InternetRequirementCheck(private val connectivityService: ConnectivityService) {
    // awaitConnected returns at once when connected; otherwise it waits, and the check gives up.
    suspend fun run(): Boolean = withTimeoutOrNull(100L) { connectivityService.awaitConnected() } != null
}

/** The preloader's storage check: true unless the device reports its storage as low. */
internal class StorageRequirementCheck(private val context: Context) {
    fun run(): Boolean =
        Requirements(Requirements.DEVICE_STORAGE_NOT_LOW).getNotMetRequirements(context) == 0
}

/** A resolved link the preloader can download into the cache: one served over the network. */
internal fun ResolvedLink.isPreloadable(): Boolean = Uri.parse(scheme).scheme in setOf("http", "https")
