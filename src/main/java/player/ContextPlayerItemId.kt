/*
 * Carries a ReleaseItemId and a Boolean flag through an Android Parcel. writeToParcel and the
 * creator must keep the same order: the id first, then the flag as an int.
 */
package player

import android.os.Parcel
import android.os.Parcelable

data class ContextPlayerItemId(
    val playerItemId: ReleaseItemId,
    val isFromPlayer: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeParcelable(playerItemId, flags)
        // The Boolean travels as 1 or 0. On reading, any nonzero int counts as true.
        dest.writeInt(if (isFromPlayer) 1 else 0)
    }

    class ContextPlayerItemIdCreator : Parcelable.Creator<ContextPlayerItemId> {
        override fun createFromParcel(parcel: Parcel): ContextPlayerItemId {
            // The class loader lets ReleaseItemId be found. A null id fails the !! check.
            return ContextPlayerItemId(
                parcel.readParcelable<ReleaseItemId>(ContextPlayerItemId::class.java.classLoader)!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ContextPlayerItemId?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContextPlayerItemId> = ContextPlayerItemIdCreator()
    }
}
