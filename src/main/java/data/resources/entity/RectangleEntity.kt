package data.resources.entity

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

/**
 * 四边形
 */
@Serializable
@JsonClass(generateAdapter = true)
data class RectangleEntity(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
)
