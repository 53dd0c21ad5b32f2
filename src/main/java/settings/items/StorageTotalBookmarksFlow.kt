/*
 * Maps each byte count from the source flow to a copy of one fixed info item, titled with that
 * size as formatted by formatFileSize. It works the same way as StorageTotalAllFlow and differs
 * only in its names and its use of named arguments, so a change to one usually belongs in both.
 */
package settings.items

import android.content.Context
import app.background.formatFileSize
import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class StorageTotalBookmarksFlow(
    private val source: Flow<Long>,
    private val context: Context,
    private val item: MenuItem.Element.InfoItem
) : Flow<MenuItem.Element.InfoItem> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.InfoItem>) {
        source.collect(StorageTotalBookmarksFlowCollector(collector, context, item))
    }

    private class StorageTotalBookmarksFlowCollector(
        private val downstream: FlowCollector<MenuItem.Element.InfoItem>,
        private val context: Context,
        private val item: MenuItem.Element.InfoItem
    ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            downstream.emit(
                item.copy(
                    title = Template(
                        formatFileSize(
                            sizeInBytes = value,
                            context = context
                        )
                    )
                )
            )
        }
    }
}
