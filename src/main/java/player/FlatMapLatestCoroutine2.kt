/*
 * Observes repository results for a link as an episode flow, passing each emission to
 * onEpisodeResult.
 */
package player

import kotlinx.coroutines.flow.onEach
import link.Link

private suspend fun PlayerViewModelImpl.flatMapLatestCoroutine2(
    link: Link
) = EpisodeResultFlow(
    contentLoader.repository.observe(link),
    link,
    resultMapper
).onEach { onEpisodeResult(it) }
