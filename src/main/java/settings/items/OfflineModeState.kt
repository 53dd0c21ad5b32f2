/*
 * Holds the values the offline-mode settings entry is built from, including the downloaded release
 * count.
 */
package settings.items

data class OfflineModeState(
    val isBookmarkedOnly: Boolean,
    val isCodeRequired: Boolean,
    val isOfflineModeEnabled: Boolean,
    val isOfflineModeAvailable: Boolean,
    val downloadedReleasesCount: Int
)
