/*
 * Holds the title, cancel and OK templates of a confirmation screen and carries them through an
 * Android Parcel. The title is required, while cancel and OK may be null.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class ConfirmationScreen(
    val titleTemplate: PostProcessing, val cancelTemplate: PostProcessing?, val okTemplate: PostProcessing?
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Order must match createFromParcel: title, cancel, ok. writeParcelable also records each
     * value's class, and it accepts the null entries.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeParcelable(titleTemplate, flags)
        writeParcelable(cancelTemplate, flags)
        writeParcelable(okTemplate, flags)
    }

    companion object CREATOR : Parcelable.Creator<ConfirmationScreen> {
        /**
         * Reads the three values back in write order. A null title in the parcel throws on the !!
         * here.
         */
        override fun createFromParcel(dest: Parcel) = with<Parcel, ConfirmationScreen>(dest) {
            ConfirmationScreen(
                readParcelable(ConfirmationScreen::class.java.classLoader)!!, readParcelable(ConfirmationScreen::class.java.classLoader),
                readParcelable(ConfirmationScreen::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ConfirmationScreen?> = arrayOfNulls(size)
    }
}
