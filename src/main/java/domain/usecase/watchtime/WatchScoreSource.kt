/*
 * Builds one score stream at construction time, mapping all stored history to scores on the IO
 * dispatcher. Every invocation returns that same instance.
 */
package domain.usecase.watchtime

import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.WatchScore
import domain.repository.SyncRepository
import kotlinx.coroutines.flow.flowOn

class WatchScoreSource(
    watchHistoryRepository: SyncRepository,
) : () -> LiveValue<Map<String, WatchScore>> {

    val scores: LiveValue<Map<String, WatchScore>>

    init {
        val sourceFlow = ScoreMappingFlow(watchHistoryRepository.getAll())
        scores = sourceFlow.flowOn(kotlinx.coroutines.Dispatchers.IO)
            .toSharedFlow(false)
    }

    override fun invoke(): LiveValue<Map<String, WatchScore>> = scores
}
