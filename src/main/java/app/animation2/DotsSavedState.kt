/*
 * Saved view state that carries one nested Parcelable after the base state's data.
 * createFromParcel must read that nested value at the same point where writeToParcel wrote it,
 * right after the superclass data.
 */
package app.animation2

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class DotsSavedState : View.BaseSavedState {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DotsSavedState> = object : Parcelable.Creator<DotsSavedState> {

            override fun createFromParcel(`in`: Parcel): DotsSavedState {
                val state = DotsSavedState(`in`)
                // The nested state is read with this class's class loader. A null that was written
                // reads back as null.
                state.state = `in`.readParcelable(DotsSavedState::class.java.classLoader)
                return state
            }

            override fun newArray(size: Int): Array<DotsSavedState?> =
                arrayOfNulls(size)
        }
    }

    var state: Parcelable? = null

    constructor(`in`: Parcel) : super(`in`)

    constructor(superState: Parcelable) : super(superState)

    override fun writeToParcel(out: Parcel, i: Int) {
        super.writeToParcel(out, i)
        out.writeParcelable(state, i)
    }
}
