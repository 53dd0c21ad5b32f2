/*
 * Carries the settings of a rename dialog: the current name, optional text templates, input type,
 * length limit and whether a blank name is accepted. All of these are packed into a Parcel by
 * hand.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import android.text.InputType

data class RenameScreen(
    val name: String,
    val nameHintTemplate: Template?,
    val titleTemplate: Template?,
    val cancelTemplate: Template?,
    val okTemplate: Template?,
    val inputType: Int = InputType.TYPE_CLASS_TEXT,
    val maxLength: Int = 0,
    val isBlankNameAllowed: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel exactly, because a Parcel stores
     * values by position, not by name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // A null template can be written here and is read back as null.
        dest.writeParcelable(nameHintTemplate, flags)
        dest.writeParcelable(titleTemplate, flags)
        dest.writeParcelable(cancelTemplate, flags)
        dest.writeParcelable(okTemplate, flags)
        dest.writeInt(inputType)
        dest.writeInt(maxLength)
        // The flag is stored as an int: written as 1 or 0, then read back as true for any non-zero
        // value.
        dest.writeInt(if (isBlankNameAllowed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RenameScreen> = object : Parcelable.Creator<RenameScreen> {
            // name is non-null and written with writeString, so the non-null assertion holds for
            // data produced by writeToParcel.
            override fun createFromParcel(parcel: Parcel): RenameScreen = RenameScreen(
                name = parcel.readString()!!,
                nameHintTemplate = parcel.readParcelable(RenameScreen::class.java.classLoader),
                titleTemplate = parcel.readParcelable(RenameScreen::class.java.classLoader),
                cancelTemplate = parcel.readParcelable(RenameScreen::class.java.classLoader),
                okTemplate = parcel.readParcelable(RenameScreen::class.java.classLoader),
                inputType = parcel.readInt(),
                maxLength = parcel.readInt(),
                isBlankNameAllowed = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<RenameScreen?> = arrayOfNulls(size)
        }
    }
}
