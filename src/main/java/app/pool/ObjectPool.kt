package app.pool

/**
 * Pool of reusable objects that keeps at most a fixed number of free instances.
 */
open class ObjectPool<T : Any> {

    @JvmField
    var size = 0 // number of free items in items

    @JvmField
    val items: Any

    /**
     * Keeps source as items directly, and takes size as the free count with no check against it.
     */
    constructor(source: Array<Any?>, size: Int) {
        items = source
        this.size = size
    }

    constructor(maxPoolSize: Int) {
        if (maxPoolSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
        items = arrayOfNulls<Any>(maxPoolSize)
    }

    /**
     * Last in, first out: returns the most recently released instance, or null when none are free.
     */
    open fun acquire(): T? {
        if (size > 0) {
            @Suppress("UNCHECKED_CAST")
            val pool = items as Array<Any?>
            val lastPooledIndex = size - 1
            @Suppress("UNCHECKED_CAST")
            val instance = pool[lastPooledIndex] as T
            // Clears the slot so the pool keeps no reference to an instance it has handed out.
            pool[lastPooledIndex] = null
            size--
            return instance
        }
        return null
    }

    open fun release(instance: T): Boolean {
        @Suppress("UNCHECKED_CAST")
        val pool = items as Array<Any?>
        // Identity scan over free slots, linear in size; releasing an instance that is already
        // free throws.
        for (i in 0 until size) {
            if (pool[i] === instance) throw IllegalStateException("Already in the pool!")
        }
        // When full, returns false and the caller keeps the instance.
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        // pool is full, do not add
        return false
    }
}
