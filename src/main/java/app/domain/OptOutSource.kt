package app.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * The user's analytics opt-out as a plain flag: an unset preference (null) is no opt-out.
 */
class OptOutSource(
    private val upstream: Flow<Boolean?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream
            .map { it ?: false }
            .collect(collector)
    }
}
