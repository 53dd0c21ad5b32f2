/*
 * Combines the string flows and, once each has emitted, emits their latest values joined with the
 * template's id as the separator.
 */
package app.template2

import app.template.TemplateContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class CompositeTemplateFlow(
  private val flows: Array<Flow<String>>,
  private val template: TemplateContainer,
) : Flow<String> by combine(
  *flows,
  transform = { values ->
    values.joinToString(
      separator = template.id,
    )
  },
)
