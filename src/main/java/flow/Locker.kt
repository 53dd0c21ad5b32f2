package flow

/** Guards a section: lock() before it, unlock() after it (LockWrapper, NoOpLock). */
interface Locker {
    fun lock()
    fun unlock()
}
