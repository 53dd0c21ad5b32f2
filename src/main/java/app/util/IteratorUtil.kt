package app.util

import android.os.Parcel

object IteratorUtil {
	/** Writes the collection's size to the parcel and hands back the collection, so the caller writes its elements after the count. */
	fun <T> writeSizeAndIterator(collection: Collection<T>, parcel: Parcel): Iterable<T> {
		parcel.writeInt(collection.size)
		return collection
	}
}
