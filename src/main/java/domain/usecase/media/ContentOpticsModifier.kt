/*
 * Overwrites one Int inside a Content, reached through two composed lenses, with a value chosen
 * only by the request outcome, so the old value is discarded.
 */
package domain.usecase.media

import app.model.Content
import app.model.ContentConfig
import app.model.ContentToValue
import app.model.MetadataHGetter
import app.model.MetadataIntSetter
import app.model.ReleaseContentMerger
import arrow.optics.Lens

internal class ContentOpticsModifier(private val request: ContentConfig.Outcome) {

    suspend operator fun invoke(state: Content): Content {

        val modify: (Int) -> Int = ContentGroupIndexMapper(request)

        // The first lens reaches an intermediate value and the second reaches the Int within it;
        // plus composes them so modify reads and rebuilds through both levels.
        val lens =
            Lens(ContentToValue, ReleaseContentMerger)
                .plus(Lens(MetadataHGetter, MetadataIntSetter))

        return lens.modify(state, modify)
    }

    // Replaces the focused value with a constant that depends only on the outcome.
    private class ContentGroupIndexMapper(val request: ContentConfig.Outcome) :
        (Int) -> Int {

        /**
         * For example, an index of 7 becomes 2 after a Success and 1 after a Failure.
         */
        override fun invoke(index: Int): Int =
            when (request) {
                is ContentConfig.Outcome.Success -> 2
                is ContentConfig.Outcome.Failure -> 1
            }
    }
}
