package domain.usecase.media

import app.model.Condition

/**
 * Maps a [Condition] to the first entry of its `variables` list.
 */
object FirstStringMapper : (Condition) -> String {
  /**
   * Throws NoSuchElementException when the condition has no variables.
   */
  override fun invoke(condition: Condition): String = condition.variable.first()
}
