/*
 * Turns a stream of subscription results into a stream of one settings row. Each result that
 * carries data yields a copy of the given item, with its bind function rebuilt from that
 * subscription list. Each result without data yields null. Every call to collect collects the
 * source again with a fresh mapping collector, and emissions keep the source's order and count.
 */
package billing.preferences

import app.access.ActiveSubscription
import android.content.Context
import app.ui.binding.ThreeLinearBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem.Element.CustomItem
import app.model.Result
import app.model.getDataOrNull

internal class BillingItemsFlow(
    private val source: Flow<Result<List<ActiveSubscription>>>,
    private val item: CustomItem<ThreeLinearBinding>,
    private val context: Context,
) : Flow<CustomItem<ThreeLinearBinding>?> {
    override suspend fun collect(collector: FlowCollector<CustomItem<ThreeLinearBinding>?>) {
        val mappingCollector = MappingCollector(
            collector,
            item,
            context,
        )
        source.collect(mappingCollector)
    }

    private class MappingCollector(
        private val collector: FlowCollector<CustomItem<ThreeLinearBinding>?>,
        private val item: CustomItem<ThreeLinearBinding>,
        private val context: Context,
    ) : FlowCollector<Result<List<ActiveSubscription>>> {
        override suspend fun emit(value: Result<List<ActiveSubscription>>) {
            val collectorValue =
                value
                    .getDataOrNull()
                    ?.let { list ->
                        val items = createItems(context, list)
                        // Only bind changes; the id, tags and layout stay those of the item passed
                        // in.
                        item.copy(
                            bind = items,
                        )
                    }
            collector.emit(collectorValue)
        }
    }
}
