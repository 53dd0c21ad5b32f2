/*
 * Binary searches over the first length or size slots of a sorted array. Each returns a matching
 * index, or, when the key is absent, the bitwise complement of the insertion point, which is
 * always negative. Two shared empty arrays are also provided.
 */
package util.array

object ArrayUtils {
    @JvmStatic
    fun binarySearchLongs(array: LongArray, length: Int, key: Long): Int {
        var lo = 0
        var hi = length - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < key) {
                lo = mid + 1
            } else {
                if (midVal <= key) {
                    return mid
                }
                hi = mid - 1
            }
        }
        // For [1, 3, 5] and key 4, lo ends at 2 and the result is -3; a length of 0 returns -1.
        // With duplicates, any matching index may be returned.
        return lo.inv()
    }

    @JvmStatic
    fun binarySearchInts(size: Int, targetItem: Int, array: IntArray): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midItem = array[mid]
            when {
                midItem < targetItem -> low = mid + 1
                midItem > targetItem -> high = mid - 1
                else -> return mid
            }
        }
        return low.inv()
    }

    @JvmField
    val EMPTY_OBJECTS = arrayOf<Any>()

    @JvmField
    val EMPTY_INTS = IntArray(0)

}
