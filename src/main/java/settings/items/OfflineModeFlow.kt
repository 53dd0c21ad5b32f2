/*
 * Turns each OfflineModeState from the source flow into a copy of one fixed custom menu item,
 * whose layoutBinding is a new SettingsEntry built from that state. Collecting this flow collects
 * the source once. A private adapter collector sits between the source and the downstream
 * collector and does the mapping, so items arrive in source order with exactly one item per state.
 */
package settings.items

import android.content.Context
import app.content2.AssetsSupplier
import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class OfflineModeFlow(
    private val source: Flow<OfflineModeState>,
    private val preferenceItem: MenuItem.Element.CustomItem<OfflineModeState>,
    private val context: Context,
    private val settings: PreferencesRepository,
    private val preferences: AssetsSupplier
) : Flow<MenuItem.Element.CustomItem<OfflineModeState>> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.CustomItem<OfflineModeState>>) {
        source.collect(OfflineModeFlowCollector(collector, preferenceItem, context, settings, preferences))
    }

    private class OfflineModeFlowCollector(
        private val downstream: FlowCollector<MenuItem.Element.CustomItem<OfflineModeState>>,
        private val preferenceItem: MenuItem.Element.CustomItem<OfflineModeState>,
        private val context: Context,
        private val settings: PreferencesRepository,
        private val preferences: AssetsSupplier
    ) : FlowCollector<OfflineModeState> {
        override suspend fun emit(value: OfflineModeState) {
            // Each state gets its own SettingsEntry, built from the same context, settings and
            // preferences.
            downstream.emit(
                preferenceItem.copy(
                    layoutBinding = SettingsEntry(context, settings, preferences, value)
                )
            )
        }
    }
}
