/*
 * Supplies one shared stream of playlist results for the playlist library link. Each resolved link
 * becomes a result effect, the playlist is loaded from it and narrowed to Playlist, and the
 * outcome is emitted as an Either carrying either the playlist or a Throwable. The stream is built
 * when the instance is created, and every invoke call hands back that same stream.
 */
package domain.usecase.media

import app.content2.DispatcherHolder
import app.io.flatMap
import app.io.map
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.io.asEffect
import app.io.toResultEffect
import app.model.Playlist
import arrow.core.Either
import domain.repository.FlowFactory
import domain.repository.FlowProvider
import link.LinkResolver
import pelvorix.domain.link.PureResolvedLink

class PlaylistSharedFlowSupplier(
    private val linkResolver: LinkResolver,
    private val linkRepository: FlowProvider,
    private val playlistRepository: FlowFactory
) : () -> LiveValue<Either<Throwable, Playlist>> {
    /**
     * This is built once per instance. mapLatest drops a pending playlist load when a newer
     * link arrives, and flowOn runs the upstream on DispatcherHolder.dispatcher.
     */
    private val sharedFlow: LiveValue<Either<Throwable, Playlist>> =
        linkResolver.resolveFlow(linkRepository.playlistLibraryLink())
            .mapLatest { it.toResultEffect().flatMap(::getPlaylistIo).asEffect()() }
            .flowOn(DispatcherHolder.dispatcher)
            .toSharedFlow(retainOnStop = false)

    /**
     * Returning the stored field means callers share one upstream instead of resolving the link
     * and loading the playlist again.
     */
    override fun invoke(): LiveValue<Either<Throwable, Playlist>> = sharedFlow

    private fun getPlaylistIo(link: PureResolvedLink) = playlistRepository.loadPlaylist(link).map { it as Playlist }
}
