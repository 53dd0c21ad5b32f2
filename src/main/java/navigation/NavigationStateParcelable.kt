/*
 * Parcelable form of the navigation back stack, written as an entry count followed by each entry's
 * fields, and read back by rebuilding that many entries in order.
 */
package navigation

import android.os.Parcel
import android.os.Parcelable

data class NavigationStateParcelable(
	val backStack: List<NavigationBackStackEntry>
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The count goes first so that reading knows how many entries follow; an empty stack
		// writes only 0.
		parcel.writeInt(backStack.size)
		backStack.forEach {
			// Entries are written inline without a class name, so reading must call
			// NavigationBackStackEntry's CREATOR directly.
			it.writeToParcel(parcel, flags)
		}
	}

	public companion object CREATOR : Parcelable.Creator<NavigationStateParcelable> {
		override fun createFromParcel(parcel: Parcel): NavigationStateParcelable {
			val size = parcel.readInt()
			val backStack = ArrayList<NavigationBackStackEntry>(size)
			repeat(size) {
				backStack.add(NavigationBackStackEntry.CREATOR.createFromParcel(parcel))
			}
			return NavigationStateParcelable(backStack)
		}

		override fun newArray(size: Int): Array<NavigationStateParcelable?> {
			return arrayOfNulls(size)
		}
	}
}
