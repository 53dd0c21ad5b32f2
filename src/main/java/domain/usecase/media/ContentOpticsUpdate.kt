package domain.usecase.media

import app.model.Content
import app.model.MetadataHGetter as ContentAddonsMerger
import app.model.ContentToValue
import app.model.MetadataIntSetter
import app.model.ReleaseContentMerger
import arrow.optics.Lens

/**
 * Sets the integer reached through the two composed lenses of a [Content] to 4.
 */
class ContentOpticsUpdate : suspend (Content) -> Content {
  /**
   * The lens sets only the focused integer to 4; the rest of the content is kept.
   */
  override suspend fun invoke(content: Content): Content =
    (Lens(ContentToValue, ReleaseContentMerger) + Lens(ContentAddonsMerger, MetadataIntSetter)).set(content, 4)
}
