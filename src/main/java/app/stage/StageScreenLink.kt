/*
 * Wraps a single Link so it can travel as a Parcelable; the link is written as a Serializable and
 * read back with a cast to Link.
 */
package app.stage

import android.os.Parcel
import android.os.Parcelable
import app.model.LinkHolder
import link.Link

data class StageScreenLink(
	override val link: Link
) : LinkHolder, Parcelable {
	override fun describeContents(): Int = 0
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeSerializable(link)
	}
	
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<StageScreenLink> {
			override fun createFromParcel(parcel: Parcel): StageScreenLink =
				StageScreenLink(parcel.readSerializable() as Link)
			
			override fun newArray(size: Int): Array<StageScreenLink?> = arrayOfNulls(size)
		}
	}
}
