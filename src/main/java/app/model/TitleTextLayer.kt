/*
 * Describes a title text layer (size and inset factors, horizontal alignment, an optional
 * PostProcessing template and a TextStyle) and stores it in an Android Parcel. The Parcel order is
 * template, style, alignment name, then sizeFactor, verticalInsetFactor and horizontalInsetFactor.
 * Because this differs from the constructor order, createFromParcel reads into locals before
 * building the object. hashCode and toString are hand-written over the same six fields.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class TitleTextLayer(
    val sizeFactor: Float,
    val verticalInsetFactor: Float,
    val horizontalInsetFactor: Float,
    val horizontalAlignment: Alignment,
    val template: PostProcessing?,
    val style: TextStyle,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TitleTextLayer> {
            override fun createFromParcel(source: Parcel): TitleTextLayer = source.run {
                // A null template was written by writeParcelable as a null marker and reads back
                // as null.
                val template = readParcelable<PostProcessing>(TitleTextLayer::class.java.classLoader)
                val style = TextStyle.CREATOR.createFromParcel(source)
                // valueOf throws IllegalArgumentException if the stored name matches no Alignment
                // constant.
                val horizontalAlignment = Alignment.valueOf(readString()!!)
                // The three floats must be read in the same order they are written in
                // writeToParcel.
                val sizeFactor = readFloat()
                val verticalInsetFactor = readFloat()
                val horizontalInsetFactor = readFloat()
                TitleTextLayer(
                    sizeFactor = sizeFactor,
                    verticalInsetFactor = verticalInsetFactor,
                    horizontalInsetFactor = horizontalInsetFactor,
                    horizontalAlignment = horizontalAlignment,
                    template = template,
                    style = style,
                )
            }

            override fun newArray(size: Int): Array<TitleTextLayer?> = arrayOfNulls(size)
        }
    }

    /**
     * Hashes the same fields the generated equals compares, so equal layers hash alike; a null
     * template starts the result at 0.
     */
    override fun hashCode(): Int {
        var result = template?.hashCode() ?: 0
        result = result * 31 + style.hashCode()
        result = result * 31 + horizontalAlignment.hashCode()
        result = result * 31 + sizeFactor.hashCode()
        result = result * 31 + verticalInsetFactor.hashCode()
        result = result * 31 + horizontalInsetFactor.hashCode()
        return result
    }

    override fun toString(): String =
        "TitleTextLayer(template=$template, style=$style, horizontalAlignment=$horizontalAlignment, " +
            "sizeFactor=$sizeFactor, verticalInsetFactor=$verticalInsetFactor, " +
            "horizontalInsetFactor=$horizontalInsetFactor)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(template, flags)
        style.writeToParcel(dest, flags)
        // Stored by name rather than ordinal, so reordering Alignment constants does not change
        // what is read back.
        dest.writeString(horizontalAlignment.name)
        dest.writeFloat(sizeFactor)
        dest.writeFloat(verticalInsetFactor)
        dest.writeFloat(horizontalInsetFactor)
    }
}
