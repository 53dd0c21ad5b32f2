/*
 * Sealed family of Parcelable actions that change variables. SetVariable assigns a string value to
 * a string key and parcels as the key followed by the value.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Представляет действие изменения переменной
 */
sealed interface VariableAction : Parcelable {

    /**
     * Установка значений
     */
    class SetVariable(
        val key: String,
        val value: String
    ): VariableAction {
        /**
         * The key is written before the value. createFromParcel reads them in that order, and its
         * !! throws if either one comes back null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Two SetVariable actions are equal when both key and value match, even if they are
         * different instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetVariable) return false

            if (key != other.key) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "Set(key=$key, value=$value)"
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SetVariable> {
                override fun createFromParcel(parcel: Parcel): SetVariable {
                    return SetVariable(
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<SetVariable?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
