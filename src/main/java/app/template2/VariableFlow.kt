/*
 * Turns each ChildPropsFlow value into its text, or empty text when orNull() gives null.
 */
package app.template2

import app.variable.ChildPropsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class VariableFlow(
  private val flow: ChildPropsFlow,
) : Flow<String> by flow.map(
  transform = {
    it.orNull()
      ?.toString()
      .orEmpty()
  },
)
