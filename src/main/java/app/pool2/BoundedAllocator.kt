/*
 * Allows at most max objects out at once by counting them. Each acquire builds a fresh object, and
 * release passes the object to onRelease.
 */
package app.pool2

internal class BoundedAllocator<T : Any>(
    var max: Int,
    private val onRelease: (T) -> Unit,
    private val factory: () -> T
) : Allocator<T> {

    private var count = 0

    override fun release(t: T) {
        count--
        onRelease.invoke(t)
    }

    override fun acquire(): T? {
        return if (count < max) {
            count++
            factory.invoke()
        } else null
    }
}
