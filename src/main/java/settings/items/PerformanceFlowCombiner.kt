/*
 * Merges option flows into one flow of option lists, ordered as the array. Nothing is emitted
 * until every flow has emitted, and after that any new value yields a fresh list.
 */
package settings.items

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import presentation.feature.settings2.MenuItem

class PerformanceFlowCombiner(
  private val flows: Array<Flow<MenuItem.Element.DropdownItem.DropdownOption>>
) : Flow<List<MenuItem.Element.DropdownItem.DropdownOption>> {

  // Emits the latest option of every flow together as one list.
  override suspend fun collect(
    collector: FlowCollector<List<MenuItem.Element.DropdownItem.DropdownOption>>
  ) {
    combine(*flows) { options -> options.toList() }
      .collect(collector)
  }
}
