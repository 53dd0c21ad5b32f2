/*
 * Pairs a Background with an optional Parcelable state so both travel together through a Parcel,
 * written and read in the same order.
 */
package app.background

import android.os.Parcel
import android.os.Parcelable

data class StatefulVisualModel(
    val visualModel: Background,
    val state: Parcelable?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(visualModel, flags)
            writeParcelable(state, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatefulVisualModel> {
        override fun createFromParcel(parcel: Parcel): StatefulVisualModel {
            // The first read uses !! because visualModel is non-null, so a null there throws,
            // while state may come back null.
            return StatefulVisualModel(
                parcel.readParcelable(StatefulVisualModel::class.java.classLoader)!!,
                parcel.readParcelable(StatefulVisualModel::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<StatefulVisualModel?> {
            return arrayOfNulls(size)
        }
    }
}
