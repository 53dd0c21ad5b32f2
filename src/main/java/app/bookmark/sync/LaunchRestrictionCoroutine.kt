package app.bookmark.sync

class LaunchRestrictionCoroutine(
    private val owner: BookmarkDownloadRestrictionWorker
) {
    /**
     * Runs once for each value the worker's metered-network flow emits.
     */
    suspend operator fun invoke(metered: Boolean) {
        val manager = owner.bookmarkDownloadManager
        // The coroutine is only created here, it is never started.
        RestrictionUpdateCoroutine(metered, manager)
    }
}
