/*
 * Emits one dropdown option per upstream value, pairing the fixed DeviceClass with that value cast
 * to String, so only the string part changes between emissions.
 */
package settings.items

import app.flow3.DeviceClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class PerformanceItemFlow(
  private val upstream: Flow<*>,
  private val performance: DeviceClass,
) : Flow<MenuItem.Element.DropdownItem.DropdownOption> {

  override suspend fun collect(
    collector: FlowCollector<MenuItem.Element.DropdownItem.DropdownOption>
  ) {
    upstream.collect {
      collector.emit(
        MenuItem.Element.DropdownItem.DropdownOption(
          performance,
          it as String
        )
      )
    }
  }
}
