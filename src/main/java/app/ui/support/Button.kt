/*
 * Defines two parcelable button kinds under one sealed interface: IdButton carries an integer id
 * through the parcel, while UnitButton carries no data and is always rebuilt as its shared
 * companion instance. Each class exposes its CREATOR as a @JvmField, so it is a static field that
 * Android's parcel reading can find.
 */
package app.ui.support

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

sealed interface Button : Parcelable
{
    data class IdButton(val id: Int) : Button
    {
        companion object
        {
            @JvmField
            val CREATOR: Creator<IdButton> = IdButtonCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int)
        {
            dest.writeInt(id)
        }

        override fun toString() = "Button(id=$id)"

        class IdButtonCreator : Creator<IdButton>
        {
            override fun createFromParcel(parcel: Parcel): IdButton = IdButton(parcel.readInt())

            override fun newArray(size: Int): Array<IdButton?> = arrayOfNulls(size)
        }
    }

    class UnitButton : Button
    {
        companion object
        {
            @JvmField
            val instance = UnitButton()

            @JvmField
            val CREATOR: Creator<UnitButton> = UnitButtonCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int)
        {
            // Writes a placeholder int that createFromParcel reads and discards; change both sides
            // together, or later values read from the parcel will shift.
            dest.writeInt(1)
        }

        class UnitButtonCreator : Creator<UnitButton>
        {
            override fun createFromParcel(parcel: Parcel): UnitButton
            {
                parcel.readInt()
                return instance
            }

            override fun newArray(size: Int): Array<UnitButton?> = arrayOfNulls(size)
        }
    }
}
