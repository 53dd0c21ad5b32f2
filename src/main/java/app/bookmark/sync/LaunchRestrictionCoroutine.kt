package app.bookmark.sync

class LaunchRestrictionCoroutine(
    private val owner: BookmarkDownloadRestrictionWorker
) {
    /**
     * Runs once for each value the worker's metered-network flow emits.
     */
    suspend operator fun invoke(metered: Boolean) {
        val manager = owner.bookmarkDownloadManager
        // Sets the download requirements: unmetered network only while metered downloads are restricted.
        RestrictDownloadCoroutine(metered, manager)()
    }
}
