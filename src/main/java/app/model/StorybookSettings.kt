/*
 * Describes how a storybook is framed and which orientations and interactions it allows, and
 * round-trips through a Parcel.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class StorybookSettings(
    val responsiveFrame: FrameFit = FrameFit.Identity,
    val interactive: Boolean = true,
    val supportsLandscapeMode: Boolean = true,
    val supportsPortraitMode: Boolean = false,
    val waitForLoadingFinishedMessage: Boolean = false
) : Parcelable {
    /**
     * Any construction with both orientations off throws IllegalArgumentException, including when
     * reading from a parcel.
     */
    init {
        require(supportsLandscapeMode || supportsPortraitMode) {
            "Storybook must support at least one of the orientations."
        }
    }

    /**
     * Reads in writeToParcel's order: the frame as a class-tagged Parcelable loaded with this
     * class's loader, then four ints where nonzero means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<FrameFit>(StorybookSettings::class.java.classLoader)!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the class name first, which readParcelable needs to find the
        // FrameFit creator.
        parcel.writeParcelable(responsiveFrame, flags)
        parcel.writeInt(if (interactive) 1 else 0)
        parcel.writeInt(if (supportsLandscapeMode) 1 else 0)
        parcel.writeInt(if (supportsPortraitMode) 1 else 0)
        parcel.writeInt(if (waitForLoadingFinishedMessage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StorybookSettings?> {
        override fun createFromParcel(parcel: Parcel): StorybookSettings {
            return StorybookSettings(parcel)
        }

        override fun newArray(size: Int): Array<StorybookSettings?> {
            return arrayOfNulls(size)
        }
    }
}
