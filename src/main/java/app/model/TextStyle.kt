/*
 * Describes how text is drawn, with an optional font link, a colour and an optional outline, and
 * serialises it through an Android Parcel. The layout is fontLink as Serializable, then the
 * colour's fields inline, then a 0/1 flag followed by the outline when one is present.
 * createFromParcel reads these in the same order, relying on named arguments being evaluated in
 * the order they are written.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import link.Link

data class TextStyle(
    val fontLink: Link?,
    val color: Colour,
    val outline: Outline?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextStyle> {
            override fun createFromParcel(source: Parcel): TextStyle = source.run {
                TextStyle(
                    fontLink = readSerializable() as Link?,
                    color = Colour.CREATOR.createFromParcel(source),
                    outline = if (readInt() == 0) null else Outline.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<TextStyle?> = arrayOfNulls(size)
        }
    }

    /**
     * Outline around the text, given as a colour and a ScaleSpec width.
     */
    data class Outline(
        val color: Colour,
        val width: ScaleSpec,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Outline> {
                // width was stored with writeParcelable, so its class name comes first and is
                // resolved with this class loader.
                override fun createFromParcel(source: Parcel): Outline = source.run {
                    Outline(
                        color = Colour.CREATOR.createFromParcel(source),
                        width = source.readParcelable<ScaleSpec>(Outline::class.java.classLoader) as ScaleSpec,
                    )
                }

                override fun newArray(size: Int): Array<Outline?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            color.writeToParcel(dest, flags)
            // Unlike color, width carries its class name, so the two write styles must stay as
            // they are to match the reader.
            dest.writeParcelable(width, flags)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(fontLink)
        color.writeToParcel(dest, flags)
        // With no outline only the 0 flag is written, and the reader then skips Outline entirely.
        if (outline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            outline.writeToParcel(dest, flags)
        }
    }
}
