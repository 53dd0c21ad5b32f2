/*
 * Carries a screenshot path and a failure flag through a Parcel, writing and reading the two
 * fields in one fixed order.
 */
package unity.player

import android.os.Parcel
import android.os.Parcelable

data class ScreenshotResult(
    val screenshotPath: String,
    val failure: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Result(screenshotPath=$screenshotPath, failure=$failure)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screenshotPath)
        // The flag goes as an int: true writes 1, and the reader counts any nonzero value as true.
        dest.writeInt(if (failure) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScreenshotResult> = object : Parcelable.Creator<ScreenshotResult> {
            override fun createFromParcel(parcel: Parcel): ScreenshotResult {
                // Fields are read back in write order, path then flag; reading them in another
                // order would misread the parcel.
                return ScreenshotResult(
                    screenshotPath = parcel.readString()!!,
                    failure = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ScreenshotResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
