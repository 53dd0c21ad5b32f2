/*
 * Relabels one fixed info item with a readable size for every byte count the source flow emits.
 * Collecting this flow collects the source once through a private adapter collector, so each Long
 * yields one copied item, in source order.
 */
package settings.items

import android.content.Context
import app.background.formatFileSize
import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class StorageTotalAllFlow(
    private val source: Flow<Long>,
    private val context: Context,
    private val item: MenuItem.Element.InfoItem
) : Flow<MenuItem.Element.InfoItem> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.InfoItem>) {
        source.collect(StorageTotalAllFlowCollector(collector, context, item))
    }

    private class StorageTotalAllFlowCollector(
        private val downstream: FlowCollector<MenuItem.Element.InfoItem>,
        private val context: Context,
        private val item: MenuItem.Element.InfoItem
    ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            downstream.emit(
                item.copy(
                    title = Template(formatFileSize(value, context))
                )
            )
        }
    }
}
