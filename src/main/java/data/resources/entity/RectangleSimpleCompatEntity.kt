package data.resources.entity

/**
 * A width and height given in the JSON either as an object or as the string "width,height"
 * (RectangleSimpleCompatAdapter).
 */
data class RectangleSimpleCompatEntity(
    val width: Float,
    val height: Float,
)
