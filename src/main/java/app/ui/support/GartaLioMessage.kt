/*
 * Wraps a single TestResult so it can travel in a Parcel, writing it as a nested parcelable and
 * reading it back with this class's class loader.
 */
package app.ui.support

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

@Suppress("DEPRECATION")
data class GartaLioMessage(val testResult: TestResult) : Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR: Creator<GartaLioMessage> = GartaLioMessageCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeParcelable(testResult, flags)
    }

    class GartaLioMessageCreator : Creator<GartaLioMessage>
    {
        override fun createFromParcel(parcel: Parcel): GartaLioMessage
        {
            // The non-null assertion throws if the parcel held null in place of the result.
            return GartaLioMessage(parcel.readParcelable(GartaLioMessage::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<GartaLioMessage?> = arrayOfNulls(size)
    }
}
