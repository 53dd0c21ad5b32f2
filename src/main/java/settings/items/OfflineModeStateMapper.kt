/*
 * Packs five raw inputs into an OfflineModeState and renames several of them on the way:
 * offlineWriteValue becomes isBookmarkedOnly, isScreenshotsEnabled becomes isCodeRequired, and
 * isCacheOnlyEnabled becomes isOfflineModeAvailable.
 */
package settings.items

class OfflineModeStateMapper {
    suspend operator fun invoke(
        isOfflineModeEnabled: Boolean,
        isCacheOnlyEnabled: Boolean,
        offlineWriteValue: Boolean,
        isScreenshotsEnabled: Boolean,
        totalDownloadedReleases: Int
    ): OfflineModeState {
        return OfflineModeState(
            isBookmarkedOnly = offlineWriteValue,
            isCodeRequired = isScreenshotsEnabled,
            isOfflineModeEnabled = isOfflineModeEnabled,
            isOfflineModeAvailable = isCacheOnlyEnabled,
            downloadedReleasesCount = totalDownloadedReleases
        )
    }
}
