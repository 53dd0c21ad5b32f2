/*
 * Holds anchors, an optional left-seam cover image and a list of visual layers together.
 */
package app.mapper

import app.background.VisualModel
import app.model.Anchor
import app.scene.AlbumData

data class InternalBackground(
  val anchors: List<Anchor>,
  val leftSeam: AlbumData.AlbumCoverImage?,
  val layers: List<VisualModel>
)
