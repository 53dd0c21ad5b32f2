/*
 * Parcelable screen arguments with an optional selected item. The parcel starts with an int flag,
 * 0 for no selection and 1 when a selection is present; the SelectedItem's data follows only in
 * the second case. StageArgsCreator reads the flag first and reads a SelectedItem only when the
 * flag is nonzero. Writer and reader must keep that order.
 */
package stage

import android.os.Parcel
import android.os.Parcelable
import app.model.SectorId

data class StageArgs @JvmOverloads constructor(
    val selectedItem: SelectedItem? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (selectedItem == null) 0 else 1)
        selectedItem?.writeToParcel(dest, flags)
    }

    data class SelectedItem constructor(
        val sectorId: app.model.SectorId
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(sectorId, flags)
        }

        class SelectedItemCreator : Parcelable.Creator<SelectedItem> {
            override fun createFromParcel(source: Parcel) =
                SelectedItem(source.readParcelable<SectorId>(SelectedItem::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<SelectedItem>(size)
        }

        companion object {
            @JvmField
            val CREATOR = SelectedItemCreator()
        }
    }

    class StageArgsCreator : Parcelable.Creator<StageArgs> {
        override fun createFromParcel(source: Parcel) =
            StageArgs(if (source.readInt() == 0) null else SelectedItem.CREATOR.createFromParcel(source))

        override fun newArray(size: Int) = arrayOfNulls<StageArgs>(size)
    }

    companion object {
        @JvmField
        val CREATOR = StageArgsCreator()
    }
}
