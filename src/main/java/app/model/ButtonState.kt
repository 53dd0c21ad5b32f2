/*
 * Holds four boolean flags of a button and carries them across Android Parcels. writeToParcel
 * encodes each flag as one int, 1 for true and 0 for false, in a fixed order.
 * CREATOR.createFromParcel reads the four ints back in that same order and treats any non-zero int
 * as true, so the two sides must change together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Представляет состояние кнопки.
 */
data class ButtonState(
    /**
     * Флаг доступности.
     */
    val isEnabled: Boolean,
    /**
     * Флаг выбора.
     */
    val isChecked: Boolean,
    /**
     * Флаг нажатия.
     */
    val isPressed: Boolean,
    /**
     * Флаг фокуса.
     */
    val isFocused: Boolean
): Parcelable {

    /**
     * The write order is enabled, checked, pressed, focused. If a flag is reordered or added here
     * without the same change in createFromParcel, every later value shifts to the wrong flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (isPressed) 1 else 0)
        parcel.writeInt(if (isFocused) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<ButtonState> {
            override fun createFromParcel(parcel: Parcel): ButtonState {
                return ButtonState(
                    isEnabled = parcel.readInt() != 0,
                    isChecked = parcel.readInt() != 0,
                    isPressed = parcel.readInt() != 0,
                    isFocused = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ButtonState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
