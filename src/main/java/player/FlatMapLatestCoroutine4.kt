/*
 * Wraps the episode metadata for a link, or emits a single null when no link is given.
 */
package player

import kotlinx.coroutines.flow.flowOf
import link.Link

private suspend fun PlayerViewModelImpl.flatMapLatestCoroutine4(launchOptions: Link?) =
    launchOptions?.let { EpisodeMetadataFlow(episodeMetadataFlowUseCase(it)) } ?: flowOf(null)
