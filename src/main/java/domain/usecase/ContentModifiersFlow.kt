/*
 * Turns each item of a resolved-link flow into one content-modifiers result: a failure passes
 * through unchanged, and a success triggers a load from the owner's assetsRepository.
 */
package domain.usecase

import app.io.asEffect
import app.model.ContentModifiers
import arrow.core.Either
import arrow.core.flatMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class ContentModifiersFlow(
    private val source: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val owner: ContentModifiersFlowUseCase
) : Flow<Either<Throwable, ContentModifiers>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, ContentModifiers>>) {
        source.collect {
            // The resolved value is ignored; the load uses the original link.
            it.flatMap { owner.assetsRepository.loadContentModifiers(link).asEffect().invoke() }.also {
                collector.emit(it)
            }
        }
    }
}
