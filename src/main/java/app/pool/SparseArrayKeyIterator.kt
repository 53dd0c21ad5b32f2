package app.pool

import android.util.SparseArray

/**
 * Iterator over the keys of a [SparseArray].
 */
class SparseArrayKeyIterator(@JvmField val array: SparseArray<Any>) : IntIterator() {

    @JvmField
    var index = 0

    /**
     * Keys come in ascending order; size is read again on every hasNext call.
     */
    override fun nextInt() = array.keyAt(index++)

    override fun hasNext() = index < array.size()
}
