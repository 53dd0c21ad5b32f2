/*
 * Back-stack entry that can be parceled: an id that defaults to a random UUID string, a
 * persistence flag, an optional receiver id, and optional parcelable model and extras.
 * writeToParcel and createFromParcel must agree field by field, in this order: id, flag, receiver
 * marker and receiver, model, extras.
 */
package navigation

import android.os.Parcel
import android.os.Parcelable
import app.core.value.Identifiable
import java.util.UUID

data class NavigationBackStackEntry(
	override val id: String = UUID.randomUUID().toString(),
	val isPersistent: Boolean = true,
	val receiverId: NavigationReceiverId? = null,
	val model: Parcelable?,
	val extras: Parcelable?
) : Identifiable<String>, Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		// The flag is stored as 1 or 0, and reading treats any nonzero value as true.
		if (isPersistent) {
			parcel.writeInt(1)
		} else {
			parcel.writeInt(0)
		}
		val mRid = receiverId
		// A 1/0 marker comes before the receiver, so a null receiver writes nothing more and reads
		// back as null.
		if (mRid != null) {
			parcel.writeInt(1)
			mRid.writeToParcel(parcel, flags)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeParcelable(model, flags)
		parcel.writeParcelable(extras, flags)
	}

	public companion object CREATOR : Parcelable.Creator<NavigationBackStackEntry> {
		override fun createFromParcel(parcel: Parcel): NavigationBackStackEntry {
			val id = parcel.readString()!!
			val isPersistent = parcel.readInt() != 0
			val receiverId = if (parcel.readInt() == 0) null else NavigationReceiverId.CREATOR.createFromParcel(parcel)
			val model = parcel.readParcelable<Parcelable>(NavigationBackStackEntry::class.java.classLoader)
			val extras = parcel.readParcelable<Parcelable>(NavigationBackStackEntry::class.java.classLoader)
			return NavigationBackStackEntry(id, isPersistent, receiverId, model, extras)
		}

		override fun newArray(size: Int): Array<NavigationBackStackEntry?> {
			return arrayOfNulls(size)
		}
	}
}
