package app.bookmark.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import usecase.MeteredNetworkEnabledFlow
import app.domain.MeteredNetworkFlowProvider
import worker.InvertedConverter

class BookmarkDownloadRestrictionWorker(
    val bookmarkDownloadMeteredNetworkEnabledFlowUseCase: MeteredNetworkFlowProvider,
    val bookmarkDownloadManager: BookmarkDownloadManager
) : InvertedConverter {

    /**
     * Each emission is handled before the next is collected; cancelling the returned Job stops
     * collection.
     */
    override fun launch(scope: CoroutineScope): Job {
        // settingsRepository.get() is called once per launch, not once per emission.
        return MeteredNetworkEnabledFlow(
            bookmarkDownloadMeteredNetworkEnabledFlowUseCase
                .settingsRepository
                .get()
        )
            .onEach { metered -> LaunchRestrictionCoroutine(this).invoke(metered) }
            .launchIn(scope)
    }
}
