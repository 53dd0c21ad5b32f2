package app.pool3

/**
 * Pool of reusable instances.
 *
 * @param T Type of the pooled instances.
 * @see ObjectPool
 */
interface Pool<T : Any> : AutoCloseable {

    /**
     * Return object to the pool.
     *
     * @param instance Instance.
     */
    fun recycle(instance: T)
}
