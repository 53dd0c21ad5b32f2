/*
 * Treats offline mode as available when cache-only is on or any release is downloaded.
 */
package settings.items

class OfflineModeAvailabilityCombiner {
    suspend operator fun invoke(isCacheOnlyEnabled: Boolean, totalDownloadedReleases: Int): Boolean {
        return isCacheOnlyEnabled || totalDownloadedReleases > 0
    }
}
