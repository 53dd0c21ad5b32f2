package app.bookmark.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.settings.InvertedBooleanFlow
import app.domain.MeteredNetworkFlowProvider
import callback2.Converter

class BookmarkDownloadRestrictionWorker(
    val bookmarkDownloadMeteredNetworkEnabledFlowUseCase: MeteredNetworkFlowProvider,
    val bookmarkDownloadManager: BookmarkDownloadManager
) : Converter {

    /**
     * Each emission is handled before the next is collected; cancelling the returned Job stops
     * collection.
     */
    override fun convert(scope: CoroutineScope): Job {
        // The setting's flow is made once per launch, not once per emission.
        // Restricted (unmetered networks only) while metered downloads are not enabled.
        return InvertedBooleanFlow(
            bookmarkDownloadMeteredNetworkEnabledFlowUseCase()
        )
            .onEach { metered -> LaunchRestrictionCoroutine(this).invoke(metered) }
            .launchIn(scope)
    }
}
