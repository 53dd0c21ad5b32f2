/*
 * Picks a release source for each playlist id. A non-null id gets a ReleaseListFlow built over
 * that playlist's items, with its upstream moved to Dispatchers.Default. A null id gets the
 * owner's general release state list flow.
 */
package search.ui

import app.model.PlaylistId
import app.model.MappedList
import app.presentation.common.ReleaseCombiner
import domain.usecase.media.ReleaseListFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

class PlaylistItemsFlatMap(private val owner: SearchViewModelImpl) :
    suspend (FlowCollector<Any?>, PlaylistId?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        value: PlaylistId?
    ) {
        // emitAll returns only when the chosen flow completes. A null id falls through the elvis
        // to releaseStateListFlowUseCase.flow.
        collector.emitAll(
            value?.let { playlistId ->
                val playlistItemlist =
                    owner.playlistItemListByIdFlowUseCase(playlistId)
                // flowOn moves only the work upstream of this point onto Dispatchers.Default,
                // while the collector keeps the caller's context.
                ReleaseListFlow(
                    id.z_2(
                        id.Z_2(MappedList.EMPTY, ReleaseCombiner(3, null), playlistItemlist)
                    )
                ).flowOn(Dispatchers.Default)
            } ?: owner.releaseStateListFlowUseCase.flow
        )
    }
}
