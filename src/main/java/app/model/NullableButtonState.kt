/*
 * Describes a target button state in which each of the four flags may be left null. Each flag is
 * parceled as a presence int, followed by a 1 or 0 value int only when it is present. CREATOR
 * reads the flags back in the same enabled, checked, pressed, focused order. Equality treats null
 * as its own value, distinct from true and false.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Представляет целевое состояние кнопки.
 */
class NullableButtonState(
    /**
     * Флаг доступности.
     */
    val isEnabled: Boolean? = null,
    /**
     * Флаг выбора.
     */
    val isChecked: Boolean? = null,
    /**
     * Флаг нажатия.
     */
    val isPressed: Boolean? = null,
    /**
     * Флаг фокуса.
     */
    val isFocused: Boolean? = null
): Parcelable {

    /**
     * The reader relies on each presence int to know whether a value int follows. For example,
     * enabled = true, checked = null, pressed = false, focused = null writes 1,1, 0, 1,0, 0, which
     * is six ints in all.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isEnabled) 1 else 0)
        }
        if (isChecked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isChecked) 1 else 0)
        }
        if (isPressed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPressed) 1 else 0)
        }
        if (isFocused == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isFocused) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    };

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableButtonState) return false

        if (isEnabled != other.isEnabled) return false
        if (isChecked != other.isChecked) return false
        if (isPressed != other.isPressed) return false
        if (isFocused != other.isFocused) return false

        return true
    }

    override fun hashCode(): Int {
        // A null flag contributes 0 to the hash; a non-null flag contributes its Boolean hashCode.
        var result = isEnabled?.hashCode() ?: 0
        result = 31 * result + (isChecked?.hashCode() ?: 0)
        result = 31 * result + (isPressed?.hashCode() ?: 0)
        result = 31 * result + (isFocused?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ButtonStateTarget(isEnabled=$isEnabled, isChecked=$isChecked, isPressed=$isPressed, isFocused=$isFocused)"
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<NullableButtonState> {
            override fun createFromParcel(parcel: Parcel): NullableButtonState {
                // In each argument, the first readInt is the presence flag. The second readInt
                // runs only when that flag is non-zero and supplies the value. Arguments are
                // evaluated in source order, so the flags come out in write order.
                return NullableButtonState(
                    isEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isChecked = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isPressed = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isFocused = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<NullableButtonState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
