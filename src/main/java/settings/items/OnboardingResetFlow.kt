/*
 * Republishes one fixed button item for each Boolean from the source flow, with its click handler
 * dropped while the value is true. Collecting this flow collects the source once through a private
 * adapter collector.
 */
package settings.items

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class OnboardingResetFlow(
    private val source: Flow<Boolean>,
    private val item: MenuItem.Element.ButtonItem
) : Flow<MenuItem.Element.ButtonItem> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.ButtonItem>) {
        source.collect(OnboardingResetFlowCollector(collector, item))
    }

    private class OnboardingResetFlowCollector(
        private val downstream: FlowCollector<MenuItem.Element.ButtonItem>,
        private val item: MenuItem.Element.ButtonItem
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            downstream.emit(
                item.copy(
                    onClick = item.onClick?.takeIf { !value }
                )
            )
        }
    }
}
