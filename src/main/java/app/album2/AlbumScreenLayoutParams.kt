/*
 * Groups an album screen's scroll direction, insets, height scale, alignment and aspect ratio.
 */
package app.album2

import app.model.Alignment
import app.model.Padding
import app.model.ScaleSpec
import app.model.FontSpec

data class AlbumScreenLayoutParams(
    val scrollDirection: FontSpec,
    val screenInsets: Padding,
    val height: ScaleSpec,
    val alignment: Alignment,
    val aspectRatio: Float,
)
