/*
 * Converts a decoded PageIndicatorLayout into PageIndicator.Data by resolving its five image links
 * against parent, passing size through, and mapping the placement enum to a Point2d.
 */
package app.content

import app.model.PageIndicator
import app.model.Point2d
import app.mapper.ImageResolver
import asset.serialization.PageIndicatorLayout
import asset.serialization.PageIndicatorSemantics
import link.Link

class PageIndicatorModelContinuation(private val parent: Link) {
  suspend fun invoke(layout: PageIndicatorLayout) = PageIndicator.Data(
    layout.links.run {
      // The arguments are positional, so this order (indicator, background, selected indicator,
      // previous, next) must match the Images constructor.
      PageIndicator.Data.Images(
        ImageResolver.resolveImage(indicator, parent),
        ImageResolver.resolveImage(background, parent),
        ImageResolver.resolveImage(selectedIndicator, parent),
        ImageResolver.resolveImage(previous, parent),
        ImageResolver.resolveImage(next, parent),
      )
    },
    layout.size,
    // Direction of the indicator for each placement
    when(layout.position) {
      // The when is used as a value, so every PageIndicatorSemantics entry needs a branch here
      // before the code compiles.
      PageIndicatorSemantics.TOP_LEFT -> Point2d(-1, 0)
      PageIndicatorSemantics.CENTER -> Point2d(0, -1)
      PageIndicatorSemantics.TOP_RIGHT -> Point2d(1, 0)
      PageIndicatorSemantics.BOTTOM_RIGHT -> Point2d(0, 1)
      PageIndicatorSemantics.BOTTOM_LEFT -> Point2d(0, 0)
    },
  )
}
