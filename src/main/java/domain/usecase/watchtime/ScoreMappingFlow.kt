package domain.usecase.watchtime

import app.model.WatchHistory
import app.model.WatchScore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the watch history of each content entry to its watch score.
 */
class ScoreMappingFlow(
    private val source: Flow<Map<String, List<WatchHistory>>>
) : Flow<Map<String, WatchScore>> {
    /**
     * Each collection creates its own ScoreMappingCollector.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, WatchScore>>) {
        source.collect(ScoreMappingCollector(collector))
    }
}
