package domain.usecase.media

import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The current states of all releases as one list, in the releases' order.
 */
class ReleaseStateListFlowUseCase(releaseStateFlowUseCase: ReleaseStateFlowUseCase) {

    val releaseStateListFlow: LiveValue<List<ReleaseState>> =
        releaseStateFlowUseCase.releases.flatMapLatest { entries ->
            // combine over zero flows never emits, so no releases give one empty list.
            if (entries.isEmpty()) flowOf(emptyList())
            else combine(entries.map { it.second }) { it.toList() }
        }.toSharedFlow(false)

    /**
     * The states of the given releases only.
     */
    operator fun invoke(ids: Collection<String>): Flow<List<ReleaseState>> =
        releaseStateListFlow.map { states -> states.filter { it.release.id in ids } }
}
