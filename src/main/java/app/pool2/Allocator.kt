/*
 * Hands out objects and takes them back. acquire may return null when nothing can be given.
 */
package app.pool2

interface Allocator<T : Any> {

    fun acquire(): T?

    fun release(t: T)
}
