/*
 * Combines the string flows and, once all have emitted, emits their latest values as a list in
 * order.
 */
package app.template2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ListTemplateFlow(
  private val flows: Array<Flow<String>>,
) : Flow<List<String>> by combine(
  *flows,
  transform = {
    it.toList()
  },
)
