/*
 * Converts a Rectangle from a "x,y,width,height" string, turning width and height into right and
 * bottom edges, and writes it back as left, top, width and height.
 */
package data.resources.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.background.Rectangle

class RectangleAdapter {
    /**
     * For example, "10,20,30,40" passes 10, 20, 40 and 60 to Rectangle. Fewer than four parts
     * makes the destructuring throw.
     */
    @FromJson
    fun fromJson(rectangleString: String): Rectangle =
        rectangleString.split(",")
            .map { it.toFloat() }
            .let { (x, y, width, height) -> Rectangle(x, y, width + x, height + y) }

    @ToJson
    fun toJson(rectangle: Rectangle): String =
        listOf(rectangle.left, rectangle.top, rectangle.width, rectangle.height)
            .joinToString(", ")
}
