package app.album.flow2

import app.media.LayerGroupUiModel
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class FlowArrayCombiner(
    private val flows: Array<Flow<Either<Throwable, Pair<String, LayerGroupUiModel>>>>
) : Flow<Array<Either<Throwable, Pair<String, LayerGroupUiModel>>>> {

    /**
     * Nothing is emitted until every flow has emitted at least once; an empty array completes
     * without emitting.
     */
    override suspend fun collect(
        collector: FlowCollector<Array<Either<Throwable, Pair<String, LayerGroupUiModel>>>>
    ) {
        // Emits the latest value of every flow as one array whenever any of them changes
        combine(*flows) { it }.collect(collector)
    }
}
