package app.analytics3

import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

internal class AnalyticsPendingCountFlow(
    private val upstream: Flow<Int>,
    private val pendingCountItem: MenuItem.Element.InfoItem,
) : Flow<MenuItem.Element.InfoItem> {
    override suspend fun collect(out: FlowCollector<MenuItem.Element.InfoItem>) {
        // Each count yields a copy of the template item, e.g. 3 gives label "3"; the template
        // stays unchanged.
        upstream.collect { count ->
            out.emit(pendingCountItem.copy(label = Template(text = count.toString())))
        }
    }
}
