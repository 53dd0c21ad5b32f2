package data.resources.entity

import com.squareup.moshi.JsonClass
import app.model.Colour

/**
 * Complex object which represents application error.
 *
 * @property backgroundColor Background color.
 * @property artwork Artwork.
 * @property cornerRadius Optional corner radius.
 * @property textColor Text color.
 * @property fontUrl URL from where a font should be loaded.
 * @property closeButtonModel Model for close button.
 *
 */
@JsonClass(generateAdapter = true)
data class ErrorEntity(
    val backgroundColor: Colour,
    val artwork: VisualEntity,
    val cornerRadius: Float?,
    val textColor: Colour,
    val fontUrl: String?,
    val closeButtonModel: ButtonEntity?,
)
