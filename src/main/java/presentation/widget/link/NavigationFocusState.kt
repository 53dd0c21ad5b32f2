/*
 * Holds the focused navigation link and an optional button link, and writes both to a Parcel as
 * Serializable values that CREATOR reads back in the same order to rebuild the state.
 */
package presentation.widget.link

import android.os.Parcel
import android.os.Parcelable
import link.Link

data class NavigationFocusState(
    val navigationLink: Link,
    val buttonLink: Link?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // createFromParcel reads navigationLink first and buttonLink second, so these writes must
        // keep this order.
        parcel.writeSerializable(navigationLink)
        // A null buttonLink is written as null and comes back as null through the Link? cast.
        parcel.writeSerializable(buttonLink)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NavigationFocusState) {
            return false
        }

        val link = navigationLink
        other.navigationLink.let { if (link != it) return false }
        if (buttonLink != other.buttonLink) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = navigationLink.hashCode()
        // A null buttonLink contributes 0, consistent with equals treating two null button links
        // as equal.
        result = 31 * result + (buttonLink?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<NavigationFocusState> {
        override fun createFromParcel(parcel: Parcel): NavigationFocusState =
                NavigationFocusState(
                        parcel.readSerializable() as Link,
                        parcel.readSerializable() as Link?
                )

        override fun newArray(size: Int): Array<NavigationFocusState?> =
                Array<NavigationFocusState?>(size) { null }
    }
}
