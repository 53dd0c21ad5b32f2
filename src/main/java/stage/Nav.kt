/*
 * Wraps a NavigationFocusState so it can travel in a Parcel and be read back through the Valued
 * interface. The parcel carries only the wrapped state's own bytes, and the creator rebuilds it
 * through NavigationFocusState.CREATOR, so both sides share exactly that layout.
 */
package stage

import android.os.Parcel
import android.os.Parcelable
import app.core.value.Valued
import presentation.widget.link.NavigationFocusState

internal data class Nav(override val value: NavigationFocusState) : Parcelable, Valued<NavigationFocusState> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        value.writeToParcel(dest, flags)
    }

    class NavCreator : Parcelable.Creator<Nav> {
        override fun createFromParcel(source: Parcel) =
            Nav(NavigationFocusState.CREATOR.createFromParcel(source))

        override fun newArray(size: Int): Array<Nav?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = NavCreator()
    }
}
