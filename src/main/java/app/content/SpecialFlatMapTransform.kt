/*
 * For each LiveValue it builds a flow that resolves the value through the repository's
 * resolveTextLibrary, then combines those flows into one list-valued flow and emits all of it into
 * the collector.
 */
package app.content

import app.content2.CoroutineUtils
import app.flow.LiveValue
import link.ResolvedLink
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

internal class SpecialFlatMapTransform(
    private val repository: PluralTemplateRepository,
) {

    suspend fun transform(
        collector: FlowCollector<List<Either<Throwable, ResolvedLink>>>,
        value: List<LiveValue>,
    ) {
        val flows: List<Flow<Either<Throwable, ResolvedLink>>> = value.map { item ->
            CoroutineUtils.mapFlow(item) { resolved -> repository.resolveTextLibrary(resolved) }
        }
        val operator: Flow<List<Either<Throwable, ResolvedLink>>> = when {
            // With no values, one empty list is emitted instead of combining zero flows.
            flows.isEmpty() -> flowOf(emptyList())

            else -> CombinedTextListFlow(*flows.toList().toTypedArray())
        }
        CoroutineUtils.emitAll(flow = operator, collector = collector)
    }
}
