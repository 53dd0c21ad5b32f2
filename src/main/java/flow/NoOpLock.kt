/*
 * A singleton Locker whose lock and unlock calls do nothing.
 */
package flow

object NoOpLock : Locker {
    override fun lock() {}
    override fun unlock() {}
}
