/*
 * Singleton parcelable that writes a single int 1 and restores to this same object.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

object ParcelableMarker : Parcelable {
	@JvmField val CREATOR = ParcelCreator()
	
	override fun describeContents() =  0
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(1)
	}
	
	class ParcelCreator : Parcelable.Creator<ParcelableMarker>{
		override fun createFromParcel(parcel: Parcel) =
			parcel.readInt().let { ParcelableMarker }
		
		override fun newArray(size: Int) = arrayOfNulls<ParcelableMarker>(size)
	}
}
