/*
 * Parcelable wrapper for the one nullable link. The link is written with writeSerializable and
 * read back with a cast, so a null link round-trips as null.
 */
package onboarding.webpage

import android.os.Parcel
import android.os.Parcelable
import link.Link

data class OnboardingWebPageViewModelState(val resourceLink: Link?) : Parcelable
{
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		dest.writeSerializable(resourceLink)
	}

	companion object CREATOR : Parcelable.Creator<OnboardingWebPageViewModelState>
	{

		override fun createFromParcel(parcel: Parcel): OnboardingWebPageViewModelState
		{
			// Cast to a nullable Link so that a null written value stays null.
			val resourceLink = parcel.readSerializable() as Link?
			return OnboardingWebPageViewModelState(resourceLink)
		}

		override fun newArray(size: Int): Array<OnboardingWebPageViewModelState?>
		{
			return arrayOfNulls(size)
		}

	}

}
