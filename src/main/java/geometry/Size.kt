/*
 * An immutable integer width and height with value equality. hashCode is width * 31 + height, so a
 * 2x3 size hashes to 65.
 */
package geometry

class Size(
    val width: Int,
    val height: Int
) {
    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false

        return width == other.width && height == other.height
    }

    override fun hashCode(): Int {
        return width * 31 + height
    }
}
