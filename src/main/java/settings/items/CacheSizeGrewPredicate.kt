/*
 * Returns true only when currentSize strictly exceeds previousSize; equal sizes give false.
 */
package settings.items

class CacheSizeGrewPredicate {
    suspend operator fun invoke(previousSize: Long, currentSize: Long): Boolean {
        if (currentSize > previousSize) return true
        return false
    }
}
