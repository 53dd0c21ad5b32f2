/*
 * Describes a page indicator by a data link and a height. Full pairs it with Data: images, a
 * spacing factor and a gravity vector. Each level is Parcelable and writes its children inline.
 * Full writes the PageIndicator fields and then the Data fields, and Data writes Images first.
 * Readers walk the same order through each nested CREATOR, so writers and readers must change
 * together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.core.value.Valued
import link.Link

data class PageIndicator(
    val dataLink: Link,
    val height: Dimension
): Parcelable {

    data class Full(
        override val value: PageIndicator,
        val data: Data
    ): Valued<PageIndicator>, Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Full> {

                // Full has no header of its own. It reads a PageIndicator and then a Data straight
                // from the same parcel, so writeToParcel must keep that order.
                override fun createFromParcel(parcel: Parcel) = Full(
                    PageIndicator.CREATOR.createFromParcel(parcel),
                    Data.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<Full>(size)
            }
        }

        override fun describeContents() =
            0

        /**
         * Calling writeToParcel directly, rather than writeParcelable, stores no class name or
         * null marker, so neither part may be null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            value.writeToParcel(dest, flags)
            data.writeToParcel(dest, flags)
        }
    }

    data class Data(
        val images: Images,
        val spacingFactor: Float,
        val gravity: FloatVector<Int>
    ): Parcelable {

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Data> {

                // The order here is the Images fields, then the float, then the serialized
                // gravity. The cast can only check FloatVector at runtime, because the Int element
                // type is erased.
                override fun createFromParcel(parcel: Parcel) = Data(
                    Images.CREATOR.createFromParcel(parcel),
                    parcel.readFloat(),
                    parcel.readSerializable() as FloatVector<Int>
                )

                override fun newArray(size: Int) = arrayOfNulls<Data>(size)
            }
        }

        override fun describeContents() =
            0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            images.writeToParcel(dest, flags)
            dest.writeFloat(spacingFactor)
            dest.writeSerializable(gravity)
        }

        data class Images(
            val borderFirstLink: Link? = null,
            val borderLastLink: Link? = null,
            val previousLink: Link? = null,
            val currentLink: Link? = null,
            val nextLink: Link? = null
        ): Parcelable {

            companion object {

                @JvmField
                val CREATOR = object : Parcelable.Creator<Images> {

                    // Each link comes back through a nullable cast, since every one may have been
                    // written as null. The five reads must keep the writeToParcel order:
                    // border-first, border-last, previous, current, next.
                    override fun createFromParcel(parcel: Parcel) = Images(
                        parcel.readSerializable() as Link?,
                        parcel.readSerializable() as Link?,
                        parcel.readSerializable() as Link?,
                        parcel.readSerializable() as Link?,
                        parcel.readSerializable() as Link?
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Images>(size)
                }
            }

            override fun describeContents() =
                0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.apply {
                    writeSerializable(borderFirstLink)
                    writeSerializable(borderLastLink)
                    writeSerializable(previousLink)
                    writeSerializable(currentLink)
                    writeSerializable(nextLink)
                }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PageIndicator> {

            // Height is read through readParcelable with this class's loader, and !! makes a null
            // height throw. A null dataLink fails at the non-null cast.
            override fun createFromParcel(parcel: Parcel) = PageIndicator(
                parcel.readSerializable() as Link,
                parcel.readParcelable(PageIndicator::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<PageIndicator>(size)
        }
    }

    override fun describeContents() =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeSerializable(dataLink)
            writeParcelable(height, flags)
        }
    }
}
