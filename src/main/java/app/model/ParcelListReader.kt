package app.model

import android.os.Parcel
import android.os.Parcelable

/** Reads counted lists written inline (IteratorUtil.writeSizeAndIterator) one item at a time. */
object ParcelListReader {
    /** Reads one item with [creator] into [into] and returns [index] advanced by [step]. */
    fun <T> read(creator: Parcelable.Creator<T>, parcel: Parcel, into: MutableList<T>, index: Int, step: Int): Int {
        into.add(creator.createFromParcel(parcel))
        return index + step
    }
}
