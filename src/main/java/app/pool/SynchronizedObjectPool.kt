/*
 * Runs every acquire and release of a twelve-slot object pool under one lock, so calls from
 * threads serialize.
 */
package app.pool

class SynchronizedObjectPool<T : Any> : ObjectPool<T>(12) {

    @JvmField
    val lock = Any()

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
