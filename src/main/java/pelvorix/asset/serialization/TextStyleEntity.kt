/*
 * Serializable text style with font, color and optional outline; the factory builds one without an
 * outline.
 */
package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import kotlinx.serialization.Serializable

@Serializable
data class TextStyleEntity(
    val fontUrl: String? = null,
    val color: ColorEntity = ColorEntity.WHITE,
    val outline: OutlineEntity? = null
) {
    companion object {
        /**
         * TextLayerEntity's textStyle default calls this; outline stays null.
         */
        fun create(fontUrl: String?, color: ColorEntity): TextStyleEntity {
            return TextStyleEntity(fontUrl = fontUrl, color = color)
        }
    }
}
