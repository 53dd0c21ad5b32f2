/*
 * Turns a stream of release states into a stream of links. Each state collected from upstream is
 * matched by its release type to a link from the view model's link repository, and that link is
 * emitted downstream. The repository is queried again for every upstream state.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import app.model.ReleaseState

class ActionMappingFlow(
    private val upstream: Flow<ReleaseState>,
    private val viewModel: PlayerViewModelImpl
) : Flow<Link> {
    override suspend fun collect(collector: FlowCollector<Link>) {
        upstream.collect(ActionMappingCollector<ReleaseState>(collector, viewModel))
    }

    class ActionMappingCollector<T>(
        private val downstream: FlowCollector<Link>,
        private val viewModel: PlayerViewModelImpl
    ) : FlowCollector<ReleaseState> {
        override suspend fun emit(value: ReleaseState) {
            // Picks the link that matches the type of the current release
            val link: Link = when (value.release.type) {
                ReleaseType.Episode -> {
                    viewModel.linkRepository.episodeLink()
                }
                ReleaseType.Movie -> {
                    viewModel.linkRepository.movieLink()
                }
                ReleaseType.Music -> {
                    viewModel.linkRepository.musicLink()
                }
                ReleaseType.Video -> {
                    viewModel.linkRepository.videoLink()
                }
                ReleaseType.YouTube -> {
                    viewModel.linkRepository.youTubeLink()
                }
                else -> TODO()
            }
            // The emit runs in the upstream collector's coroutine, so a slow downstream consumer
            // holds back the upstream flow.
            downstream.emit(
                link
            )
        }
    }
}
