package app.pool3

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Lock-free object pool backed by a fixed array of slots.
 *
 * @param T Type of the pooled instances.
 */
abstract class ObjectPool<T : Any> : Pool<T> {

    /**
     * Capacity.
     */
    private val capacity = 511.takeHighestOneBit() * 2

    /**
     * Shift that maps a hash to a slot index.
     */
    private val shift = 1 + capacity.countLeadingZeroBits()

    /**
     * Slots holding the pooled instances.
     */
    private val slots: AtomicReferenceArray<T?> =
        AtomicReferenceArray(capacity + 1)
    /**
     * next[i] holds the slot below i in the free stack; 0 marks the bottom.
     */
    private val next = IntArray(capacity + 1)

    /**
     * Version stamp in the upper 32 bits, index of the top slot in the lower 32 bits.
     */
    @Volatile
    private var top = 0L

    /**
     * Returns an instance to the pool.
     *
     * @param instance Instance.
     */
    override fun recycle(instance: T) {
        // Try a few slots starting from the instance's hash; the instance is dropped if all are taken.
        var index = ((System.identityHashCode(instance) * -1640531527) ushr shift) + 1

        // At most 8 slots are probed before the instance is dropped.
        for (i in 0 until 8) {
            // If the slot was emptied between the failed CAS and this check, retry the same slot.
            do {
                if (slots.compareAndSet(index, null, instance)) {
                    require(index > 0) { "index should be positive" }

                    while (true) {
                        val oldTop = top
                        // Example: capacity 512 gives shift 23, so the hash keeps its top 9 bits
                        // (0..511), plus 1 gives slot 1..512; slot 0 stays free as the empty
                        // marker.
                        val newTop = (((oldTop shr 32) and 0xFFFFFFFFL) + 1L shl 32) or index.toLong()
                        // next[index] must be written before the CAS publishes index as top.
                        next[index] = (oldTop and 0xFFFFFFFFL).toInt()

                        if (topUpdater.compareAndSet(this, oldTop, newTop)) {
                            break
                        }
                    }
                    return
                }
            } while (slots.get(index) == null)

            index--
            if (index == 0) {
                // Wrap from slot 1 to capacity, skipping the sentinel slot 0.
                index = capacity
            }
        }
    }

    /**
     * Removes all instances from the pool.
     */
    fun drain() {
        while (pop() != null) {
        }
    }

    override fun close() {
        drain()
    }

    /**
     * Takes the top instance from the pool, or null if the pool is empty.
     */
    private fun pop(): T? {
        while (true) {
            val oldTop = top
            var index = 0
            if (oldTop != 0L) {
                val aba = (oldTop shr 32) and 0xFFFFFFFFL
                index = oldTop.toInt()
                if (index != 0) {
                    // bump the version stamp so a concurrent push/pop of the same index is detected
                    val newTop = aba + 1 shl 32 or (next[index].toLong())

                    if (!topUpdater.compareAndSet(this, oldTop, newTop)) {
                        continue
                    }
                }
            }

            // The slot is cleared only after top has moved past it.
            return if (index != 0) slots.getAndSet(index, null) else null
        }
    }

    /**
     * Instantiate new object.
     */
    protected abstract fun create(): T

    private companion object {

        /**
         * The updater finds the field by the name "top", which must stay a volatile Long.
         */
        private val topUpdater =
            AtomicLongFieldUpdater.newUpdater(ObjectPool::class.java, "top")
    }
}
