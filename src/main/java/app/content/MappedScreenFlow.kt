/*
 * Maps each parent emission to a list of shared content flows, one per link; a Left yields an
 * empty list.
 */
package app.content

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class MappedScreenFlow(
    private val template: TextTemplate,
    private val parent: Flow<Either<Throwable, List<Link>>>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        parent.collect(MappedScreenCollector(collector, template))
    }
}
