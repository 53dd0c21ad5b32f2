/*
 * Adapts a collector of pairs into one of lists by pairing each list, even a null one, with the
 * same fixed Content.
 */
package domain.usecase.media

import app.model.Content
import kotlinx.coroutines.flow.FlowCollector

internal class ReleaseMapCollector<T>(
    private val downstream: FlowCollector<Pair<Content, List<T>?>>,
    private val mapper: Content,
) : FlowCollector<List<T>?> {

    override suspend fun emit(value: List<T>?): Unit =
        downstream.emit(mapper to value)
}
