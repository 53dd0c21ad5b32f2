/*
 * Exposes a nullable IapRootEntity flow as a flow of subscription lists by wrapping each collector
 * in MappedCollector, so the mapping runs separately for each collection.
 */
package data.usermodel.repository

import domain.repository.IapSubscription
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlow(private val realSource: Flow<IapRootEntity?>) : Flow<List<IapSubscription>>
{
  override suspend fun collect(collector: FlowCollector<List<IapSubscription>>) =
    realSource.collect(MappedCollector(collector))
}
