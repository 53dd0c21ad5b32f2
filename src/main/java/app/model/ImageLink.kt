/*
 * Lets an image reference, with an optional thumbnail, mask and background colour, travel through
 * an Android Parcel. writeToParcel and ImageLinkCreator must use the same field order: three
 * serialized links, then a presence flag, then the colour's own parcel form when the flag is 1.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import link.Link

data class ImageLink(
	val link: Link,
	val thumbnailLink: Link?=null,
	val maskImageLink: Link?=null,
	val backgroundColor: Colour?=null
) : Parcelable {
	override fun describeContents(): Int =0
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.apply {
			writeSerializable(link)
			writeSerializable(thumbnailLink)
			writeSerializable(maskImageLink)
			// A 0 flag means no colour follows; the reader tests only for 0, so any other value
			// makes it read a colour.
			if (backgroundColor==null) writeInt(0)
			else {
				writeInt(1)
				backgroundColor.writeToParcel(dest, flags)
			}
		}
	}
	
	class ImageLinkCreator: Parcelable.Creator<ImageLink> {
		override fun createFromParcel(parcel: Parcel): ImageLink =ImageLink(
			parcel.readSerializable() as Link,
			parcel.readSerializable() as Link?,
			parcel.readSerializable() as Link?,
			if (parcel.readInt()==0) null
			else Colour.CREATOR.createFromParcel(parcel)
		)
		
		override fun newArray(size: Int): Array<ImageLink?> =arrayOfNulls(size)
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ImageLink> =ImageLinkCreator()
	}
}
