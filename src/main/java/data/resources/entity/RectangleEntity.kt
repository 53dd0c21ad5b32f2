package data.resources.entity

import com.squareup.moshi.JsonClass

/**
 * 四边形
 */
@JsonClass(generateAdapter = true)
data class RectangleEntity(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
)
