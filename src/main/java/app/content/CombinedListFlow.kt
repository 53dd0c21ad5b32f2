package app.content

import link.ResolvedLink
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Lists follow the order the flows were passed in. Under combine, no list is emitted until every
 * flow has emitted at least once.
 */
internal class CombinedListFlow(
    private vararg val flows: Flow<Either<Throwable, ResolvedLink>>
) : Flow<List<Either<Throwable, ResolvedLink>>> {

    override suspend fun collect(collector: FlowCollector<List<Either<Throwable, ResolvedLink>>>) {
        // Emits the latest value of every flow as one list whenever any of them changes
        combine(*flows) { values -> values.toList() }.collect(collector)
    }
}
