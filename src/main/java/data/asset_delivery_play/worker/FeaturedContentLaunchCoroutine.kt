/*
 * Watches the release-state list, picks the release states whose links match asset packs, and
 * queues them with the helper on the Default dispatcher; the work runs in the caller's scope.
 */
package data.asset_delivery_play.worker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.model.ReleaseLinksCollector
import app.model.ReleaseState

class FeaturedContentLaunchCoroutine(
    private val contentLauncher: FeaturedContentPreloader,
) {

    suspend fun run(coroutineScope: CoroutineScope) {
        // A list goes on only after no newer one arrives for 8,000 ms, so a burst of updates leads
        // to a single queue call.
        val flow = contentLauncher.releaseStateListFlowUseCase.releaseStateListFlow.debounce(8_000L)
            .map { releaseStates ->
                if (!contentLauncher.helper.canPreload()) {
                    // When preloading is not allowed, an empty list is still passed on and queued.
                    return@map emptyList<ReleaseState>()
                }
                val downloadableStates =
                    releaseStates.filter { it.isAccessible && !it.isDownloaded }
                // An asset pack belongs to the first release that has a link whose file name ends its url
                contentLauncher.tordaRixIndex.getPacks().mapNotNull { assetPack ->
                    downloadableStates.firstOrNull { releaseState ->
                        ReleaseLinksCollector.invoke(releaseState.release).any {
                            // The link path's last segment, or the whole path when it has no
                            // slash, must end the pack url; for example, path a/b/x.zip matches
                            // url .../x.zip.
                            assetPack.url.endsWith(
                                it.link.path.substringAfterLast(
                                    '/', it.link.path
                                )
                            )
                        }
                    }
                }
            }
            .onEach { contentLauncher.helper.queue(it) }
            .flowOn(Dispatchers.Default)

        // The flow keeps running in the given scope until that scope is cancelled.
        flow.launchIn(coroutineScope)
    }
}
