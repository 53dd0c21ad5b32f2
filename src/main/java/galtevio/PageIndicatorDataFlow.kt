/*
 * Emits page indicator data once per emission of a link's resolution flow. A successful resolution
 * loads the data for the constructor's link through the use case's repository, and a failed one is
 * passed on as it is.
 */
package galtevio

import app.io.asEffect
import app.model.PageIndicator
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class PageIndicatorDataFlow(
    private val linkFlow: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val useCase: PageIndicatorDataFlowUseCase,
) : Flow<Either<Throwable, PageIndicator.Data>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, PageIndicator.Data>>) {
        linkFlow.collect {
            collector.emit(
                when (it) {
                    is Either.Right -> useCase.assetsRepository.pageIndicatorData(link).asEffect().invoke()
                    is Either.Left -> it
                }
            )
        }
    }
}
