/*
 * Collects arrays of per-episode results and emits them downstream as a map keyed by each pair's
 * string.
 */
package app.album.flow2

import app.media.LayerGroupUiModel
import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector

class EpisodeMetadataMapFlow(
    private val upstream: FlowCollector<Map<String, LayerGroupUiModel>>
) : FlowCollector<Array<Either<Throwable, Pair<String, LayerGroupUiModel>>>> {

    override suspend fun emit(value: Array<Either<Throwable, Pair<String, LayerGroupUiModel>>>) {
        // Failed entries become null and are dropped, and with duplicate keys the later entry
        // wins.
        upstream.emit(value.asSequence().mapNotNull(OptionOrNullMapper).toMap())
    }

}
