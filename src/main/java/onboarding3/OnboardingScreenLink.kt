/*
 * Wraps a Link so it can travel in a Parcel, writing it with Java serialization and reading it
 * back with a cast.
 */
package onboarding3

import android.os.Parcelable
import app.model.LinkHolder
import link.Link

@Suppress("ParcelCreator")
data class OnboardingScreenLink(
    override val link: Link,
) : LinkHolder, Parcelable {
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = with(dest) {
        writeSerializable(link)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<OnboardingScreenLink> {
        /**
         * This must read in the same order writeToParcel writes. The cast throws if the parcel
         * holds anything other than a Link.
         */
        override fun createFromParcel(parcel: android.os.Parcel) =
            OnboardingScreenLink(parcel.readSerializable() as Link)

        override fun newArray(size: Int) = arrayOfNulls<OnboardingScreenLink>(size)
    }
}
