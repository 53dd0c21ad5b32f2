/*
 * Holds error-message styling read from JSON. The six colour properties are non-null, while the
 * URLs, radii, visual and help button may be null.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass
import app.model.Colour

@JsonClass(generateAdapter = true)
class ErrorMessageEntity(
    val fontUrl: String?,
    val supportUrl: String?,
    val buttonCornerRadius: Float?,
    val backgroundCornerRadius: Float?,
    val backgroundColor: Colour,
    val textColor: Colour,
    val unknownErrorVisual: VisualEntity?,
    val primaryActionButtonForegroundColor: Colour,
    val primaryActionButtonBackgroundColor: Colour,
    val secondaryActionButtonForegroundColor: Colour,
    val secondaryActionButtonBackgroundColor: Colour,
    val helpButtonModel: ButtonEntity?
)
