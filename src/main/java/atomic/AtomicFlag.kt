/*
 * Stores a Boolean atomically in an AtomicInteger as 1 or 0; every write goes through toInt, so
 * the integer only ever holds those two values.
 */
package atomic

import java.util.concurrent.atomic.AtomicInteger

class AtomicFlag(
    init: Boolean
) {
    private fun Boolean.toInt() = if (this) 1 else 0

    private val inner = AtomicInteger(init.toInt())

    var value: Boolean
        get() = inner.value != 0
        set(newValue) {
            inner.value = newValue.toInt()
        }

    fun get(): Boolean {
        return value
    }

    fun set(newValue: Boolean) {
        value = newValue
    }

    fun compareAndSet(expected: Boolean, new: Boolean): Boolean {
        return inner.compareAndSet(expected.toInt(), new.toInt())
    }

    fun getAndSet(newValue: Boolean): Boolean {
        // Since only 0 or 1 is stored, == 1 agrees with the getter's != 0.
        return inner.getAndSet(newValue.toInt()) == 1
    }
}
