/*
 * Parcels one shared instance, writing a single placeholder int and reading back that same object.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

object SingletonParcelable : Parcelable {
	override fun describeContents(): Int =0
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(1)
	}
	
	class SingletonCreator: Parcelable.Creator<SingletonParcelable> {
		override fun createFromParcel(parcel: Parcel): SingletonParcelable {
			// Consumes the placeholder so that the next read from the parcel starts at the right
			// position.
			parcel.readInt()
			return SingletonParcelable
		}
		
		override fun newArray(size: Int): Array<SingletonParcelable?> =arrayOfNulls(size)
	}
	
	@JvmField
	val CREATOR: Parcelable.Creator<SingletonParcelable> =SingletonCreator()
}
