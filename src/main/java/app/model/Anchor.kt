/*
 * Carries an anchor's rectangle, optional variant, rotation and parallax factor, and packs them
 * into an Android Parcel so they can be written and rebuilt.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.background.Rectangle

data class Anchor(
    val rectangle: Rectangle,
    val variant: String?,
    val rotation: Float,
    val parallaxFactor: ParallaxFactor
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the rectangle and factor are
     * written without a class header, so their own creators must read them back.
     */
    constructor(parcel: Parcel) : this(
        rectangle = Rectangle.CREATOR.createFromParcel(parcel),
        variant = parcel.readString(),
        rotation = parcel.readFloat(),
        parallaxFactor = ParallaxFactor.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        rectangle.writeToParcel(parcel, flags)
        parcel.writeString(variant)
        parcel.writeFloat(rotation)
        parallaxFactor.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Anchor?> {
        override fun createFromParcel(parcel: Parcel): Anchor {
            return Anchor(parcel)
        }

        override fun newArray(size: Int): Array<Anchor?> {
            return arrayOfNulls(size)
        }
    }
}
