/*
 * Emits the text-library results for one resolved-link Either into the given collector. A Right
 * link is run through TextLibraryMappingFlow and all its results are forwarded. A Left error is
 * forwarded as a single Left, and nothing is loaded.
 */
package app.content

import arrow.core.Either
import arrow.core.left
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import link.ResolvedLink

internal class TextLibraryFlatMapLatest(
    private val repository: TextRepositoryImpl
) {
    suspend operator fun invoke(
        collector: FlowCollector<Either<Throwable, Map<String, String>>>,
        value: Either<Throwable, ResolvedLink>
    ) = collector.emitAll(
        when (value) {
            is Either.Right -> TextLibraryMappingFlow(
                upstream = flowOf(value.value),
                repository = repository
            )
            is Either.Left -> flowOf(value.value.left())
        }
    )
}
