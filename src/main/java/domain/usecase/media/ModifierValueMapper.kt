package domain.usecase.media

import app.model.ContentModifiers

/** Maps a [ContentModifiers.ContentModifier] to its conditions. */
object ModifierValueMapper : (ContentModifiers.ContentModifier) -> Any {
  /**
   * The conditions are returned as Any, so callers must cast them to use them.
   */
  override fun invoke(contentModifier: ContentModifiers.ContentModifier): Any = contentModifier.conditions
}
