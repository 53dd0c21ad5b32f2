/*
 * Provides one shared object for callers to synchronize on.
 */
package app.sync2

object SyncLock {
    val lock = Any()
}
