/*
 * Parcelable wrapper around a receiver id string, written as that single string and read back with
 * a non-null assertion. NavigationBackStackEntry writes and reads it inline, after its presence
 * marker.
 */
package navigation

import android.os.Parcel
import android.os.Parcelable

data class NavigationReceiverId(
	public val id: String
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
	}

	public companion object CREATOR : Parcelable.Creator<NavigationReceiverId> {
		override fun createFromParcel(parcel: Parcel): NavigationReceiverId {
			val id = parcel.readString()!!
			return NavigationReceiverId(id)
		}

		override fun newArray(size: Int): Array<NavigationReceiverId?> {
			return arrayOfNulls(size)
		}
	}
}
