package app.content

import app.asset.geometry.AnyMap
import app.io.collectSafely
import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.ResolvedLink
import serialization.DecodeOptions

/**
 * Each upstream link produces exactly one emitted Either. Links are handled one at a time, so the
 * next link waits until the current load and emit finish.
 */
internal class TextLibraryMappingFlow(
    private val upstream: Flow<ResolvedLink>,
    private val repository: PluralTemplateRepository
) : Flow<Either<Throwable, Map<String, String>>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, Map<String, String>>>) {
        upstream.collect(
            collector = TextLibraryMappingCollector(
                collector = collector,
                repository = repository
            )
        )
    }

    private class TextLibraryMappingCollector(
        private val collector: FlowCollector<Either<Throwable, Map<String, String>>>,
        private val repository: PluralTemplateRepository
    ) : FlowCollector<ResolvedLink> {
        override suspend fun emit(value: ResolvedLink) {
            val textLibrary = repository.plainTextRepository
                .toFlow(value, 3)
                .loader(
                    serializer = repository.serializer,
                    `class` = AnyMap::class,
                    decodingOptions = DecodeOptions(
                        isStrict = false
                    )
                )
                .`as` { result ->
                    result
                        .resolve(
                            repository = repository
                        )
                }
            // The load and its retries run on Dispatchers.IO. The resulting value is then emitted
            // in the collector's own context.
            collector.emit(
                value = suspend {
                    TextLibraryRetry(
                        block = textLibrary
                    ).retry()
                }
                    .runOn(Dispatchers.IO)
                    .collectSafely()
                    .invoke()
            )
        }
    }
}
