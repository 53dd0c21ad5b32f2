/*
 * Adapts a flow of link-resolution result lists into a flow of single string results, one per
 * upstream list. Each collect subscribes upstream anew through a fresh TextLocaleCollector.
 */
package app.content

import app.core.value.optionOf
import arrow.core.Either
import arrow.core.flatMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.ResolvedLink

class TextLocaleFlow(private val upstream: Flow<List<Either<Throwable, ResolvedLink>>>): Flow<Either<Throwable, String>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, String>>) {
        upstream.collect(TextLocaleCollector(collector))
    }

    class TextLocaleCollector(private val downstream: FlowCollector<Either<Throwable, String>>): FlowCollector<List<Either<Throwable, ResolvedLink>>> {
        override suspend fun emit(value: List<Either<Throwable, ResolvedLink>>) {
            // Left inputs pass through unchanged, and whatever left value optionOf gives for a
            // resolved link's raw value is replaced by a NullPointerException. An empty list makes
            // last() throw NoSuchElementException.
            val locales = value.map { result -> result.flatMap { link -> link.raw.optionOf().mapLeft { NullPointerException("Text library's locale must not be null!") } } }
            // The first resolved locale wins; otherwise the last result is passed on
            downstream.emit(locales.firstOrNull { it.isRight() } ?: locales.last())
        }
    }
}
