/*
 * Holds the player screen's optional release in parcelable form, putting an int marker before it
 * so that a missing release survives the round trip.
 */
package unity.player

import android.os.Parcel
import android.os.Parcelable

data class PlayerUnityViewModelState(
    val unityRelease: PlayerUnityRelease?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            val release = unityRelease
            // A 0 marker stands for null; otherwise a 1 comes before the release's own fields,
            // which createFromParcel reads back through PlayerUnityRelease.CREATOR.
            if (release == null)
                writeInt(0)
            else {
                writeInt(1)
                release.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerUnityViewModelState> {
            override fun createFromParcel(parcel: Parcel) = PlayerUnityViewModelState(
                if (parcel.readInt() == 0) null else PlayerUnityRelease.CREATOR.createFromParcel(
                    parcel
                )
            )

            override fun newArray(size: Int) = arrayOfNulls<PlayerUnityViewModelState>(size)
        }
    }
}
