/*
 * Holds an axis-aligned box as four float edges and derives width and height from them. It moves
 * through a Parcel by writing left, top, right, bottom in that order, and createFromParcel must
 * read them back in the same order.
 */
package app.background

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import app.model.Point2d

data class Rectangle(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) : Parcelable {
    /**
     * Builds a box anchored at the origin, so width and height equal the arguments.
     */
    constructor(width: Float, height: Float) : this(0f, 0f, width, height)

    val lazyBounds = lazy { RectF(left, top, right, bottom) }

    val height: Float
        get() = bottom - top

    val width: Float
        get() = right - left

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeFloat(left)
            writeFloat(top)
            writeFloat(right)
            writeFloat(bottom)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    object PairConverter {

        @JvmStatic
        fun fromPair(pair: Point2d<Float>): Rectangle {
            // Treats the point's x and y as width and height, e.g. (3, 4) gives Rectangle(0, 0, 3,
            // 4).
            return Rectangle(pair.x, pair.y)
        }
    }

    companion object CREATOR : Parcelable.Creator<Rectangle> {

        override fun createFromParcel(parcel: Parcel): Rectangle {
            return Rectangle(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<Rectangle?> {
            return arrayOfNulls(size)
        }

        @JvmField
        val UNIT = Rectangle(1f, 1f)
    }
}
