/*
 * Emits one text library per resolved link taken from upstream. For each link, its plain text is
 * fetched, decoded as an AnyMap, and built into a string map by TextLibraryLoader. The wrapping
 * collector turns each upstream emission into one such load, run through TextLibraryRetry on the
 * IO dispatcher, and emits its outcome downstream as an Either.
 */
package app.content

import app.asset.geometry.AnyMap
import app.io.asEffect
import app.io.map
import combinators.runOn
import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.ResolvedLink
import serialization.DecodeOptions

internal class TextLibraryMappingFlow(
    private val upstream: Flow<ResolvedLink>,
    private val repository: TextRepositoryImpl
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
        private val repository: TextRepositoryImpl
    ) : FlowCollector<ResolvedLink> {
        /**
         * textLibrary is only a composed suspend function at this point, and nothing is read until
         * the retry invokes it. Each retry attempt therefore repeats the fetch, the decode and the
         * library build.
         */
        override suspend fun emit(value: ResolvedLink) {
            @Suppress("UNCHECKED_CAST")
            val textLibrary = repository.plainTextRepository
                .get(value, 3)
                .map { ModelLoader.fetchModel(AnyMap::class.java, it, repository.serializer, DecodeOptions(isStrict = false)) }
                .map { result -> TextLibraryLoader(result, repository).load() as Map<String, String> }
            // Exactly one Either is emitted for each upstream link, after the retries have
            // finished.
            collector.emit(
                value = suspend {
                    TextLibraryRetry(
                        block = textLibrary
                    ).retry()
                }
                    .runOn(Dispatchers.IO)
                    .asEffect()
                    .invoke()
            )
        }
    }
}
