package data.resources.entity

import com.squareup.moshi.JsonClass
import app.model.Colour

/**
 * A progress bar as the scene JSON gives it; all four fields are required
 * (ProgressBarEntityJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class ProgressBarEntity(
    val backgroundColor: Colour,
    val progressColor: Colour,
    val borderColor: Colour,
    val borderWidth: Float,
)
