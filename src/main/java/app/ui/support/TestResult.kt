/*
 * Represents a test outcome as one of three parcelable results: passed, failed or skipped. None of
 * them holds data, so each writes a placeholder int, and its creator reads that int back and
 * returns the companion instance. None of the classes overrides equals, so a result compares equal
 * only to the same object, and unparcelled results are always that shared instance.
 */
package app.ui.support

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

sealed class TestResult : Parcelable
{
    class PassedResult : TestResult()
    {
        companion object
        {
            @JvmField
            val instance = PassedResult()

            @JvmField
            val CREATOR: Creator<PassedResult> = PassedResultCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int)
        {
            // A placeholder only; createFromParcel discards it, but the write and the read must
            // stay paired so that fields after it in the parcel line up.
            dest.writeInt(1)
        }

        class PassedResultCreator : Creator<PassedResult>
        {
            override fun createFromParcel(parcel: Parcel): PassedResult
            {
                // Consumes the placeholder before returning the shared instance; dropping this
                // read would shift every value read after it.
                parcel.readInt()
                return instance
            }

            override fun newArray(size: Int): Array<PassedResult?> = arrayOfNulls(size)
        }
    }

    class FailedResult : TestResult()
    {
        companion object
        {
            @JvmField
            val instance = FailedResult()

            @JvmField
            val CREATOR: Creator<FailedResult> = FailedResultCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int)
        {
            dest.writeInt(1)
        }

        class FailedResultCreator : Creator<FailedResult>
        {
            override fun createFromParcel(parcel: Parcel): FailedResult
            {
                parcel.readInt()
                return instance
            }

            override fun newArray(size: Int): Array<FailedResult?> = arrayOfNulls(size)
        }
    }

    class SkippedResult : TestResult()
    {
        companion object
        {
            @JvmField
            val instance = SkippedResult()

            @JvmField
            val CREATOR: Creator<SkippedResult> = SkippedResultCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int)
        {
            // The same placeholder pairing as in the other two results.
            dest.writeInt(1)
        }

        class SkippedResultCreator : Creator<SkippedResult>
        {
            override fun createFromParcel(parcel: Parcel): SkippedResult
            {
                parcel.readInt()
                return instance
            }

            override fun newArray(size: Int): Array<SkippedResult?> = arrayOfNulls(size)
        }
    }
}
