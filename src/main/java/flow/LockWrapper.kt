/*
 * Delegates Locker calls to a Lock, which is a new ReentrantLock by default. Subclasses may
 * override only lock.
 */
package flow

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(val lock: Lock = ReentrantLock()) : Locker {
    override fun lock() = lock.lock()
    final override fun unlock() = lock.unlock()
}
