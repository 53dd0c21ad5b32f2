/*
 * Saved state holding the selected tab's class, written to and read from a Parcel as a
 * Serializable; null stands for no class.
 */
package paywall2

import android.os.Parcel
import android.os.Parcelable

data class PaywallViewModelState(val tabClass: Class<PaywallState.PaywallTab>?) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(parcel.readSerializable() as Class<PaywallState.PaywallTab>?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(tabClass)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * contract needs.
     */
    companion object CREATOR : Parcelable.Creator<PaywallViewModelState> {
        override fun createFromParcel(parcel: Parcel): PaywallViewModelState {
            return PaywallViewModelState(parcel)
        }

        override fun newArray(size: Int): Array<PaywallViewModelState?> {
            return arrayOfNulls(size)
        }
    }
}
