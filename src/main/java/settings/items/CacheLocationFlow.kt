/*
 * Builds the dropdown for choosing a cache storage location each time the upstream live value
 * emits the current location. On each emission it asks the use case for the available locations
 * and resolves each location's label through the template plugin in the given variable scope. It
 * then emits a copy of the base dropdown: the title is the current location's unprocessed label,
 * and each option pairs a resolved label with its location.
 */
package settings.items

import app.domain.CacheStorageLocationUseCase
import app.model.CacheStorageLocation
import app.template.TemplatePlugin
import app.variable.VariableScope
import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem
import kotlinx.coroutines.flow.first

internal class CacheLocationFlow(
    private val upstream: LiveValue<*>,
    private val mapper: CacheStorageLocationUseCase,
    private val preference: MenuItem.Element.DropdownItem,
    private val context: android.content.Context,
    private val storage: TemplatePlugin,
    private val dataSource: VariableScope
) : Flow<MenuItem.Element.DropdownItem> {

    override suspend fun collect(collector: FlowCollector<MenuItem.Element.DropdownItem>) {
        upstream.collect(
            CacheLocationCollector(
                collector = collector,
                mapper = mapper,
                preference = preference,
                context = context,
                storage = storage,
                dataSource = dataSource
            )
        )
    }

    private class CacheLocationCollector(
        private val collector: FlowCollector<MenuItem.Element.DropdownItem>,
        private val mapper: CacheStorageLocationUseCase,
        private val preference: MenuItem.Element.DropdownItem,
        context: android.content.Context,
        private val storage: TemplatePlugin,
        private val dataSource: VariableScope
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // The upstream has to yield CacheStorageLocation values; any other value throws
            // ClassCastException and ends the collection.
            val currentLocation = value as CacheStorageLocation

            // Each available location gets its label resolved one after another
            val options = mapper.locationsSource().map { location ->
                MenuItem.Element.DropdownItem.DropdownOption(
                    title = storage.process(CacheLocationMapper.toCacheLabel(location), dataSource).first(),
                    value = location
                )
            }

            collector.emit(
                preference.copy(
                    title = CacheLocationMapper.toCacheLabel(currentLocation),
                    items = options
                )
            )
        }
    }
}
