/*
 * Holds one style set: four colours, a font URL, an optional timeout and corner radii, and button
 * sounds. The file-wide ColourSerializer lets kotlinx.serialization handle each Colour field.
 */
@file:UseSerializers(ColourSerializer::class)

package data.resources.entity

import com.squareup.moshi.JsonClass
import app.model.Colour
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

@Serializable
@JsonClass(generateAdapter = true)
data class GartaLioEntity(
    val backgroundColor: Colour,
    val buttonColor: Colour,
    val textColor: Colour,
    val buttonTitleColor: Colour,
    val fontUrl: String,
    val timeout: Long?,
    val cornerRadius: Float?,
    val buttonCornerRadius: Float?,
    val buttonSounds: List<String>
)
