/*
 * Holds the current identity behind a fair read-write lock; setIdentity swaps it under the write
 * lock and, only when the new value differs by data-class equality, calls each listener from a
 * copied set outside both locks.
 */
package analytics2

import androidx.annotation.WorkerThread
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class IdentityStorage {

  private val lock = ReentrantReadWriteLock(true)
  private var identity: Identity = Identity()

  private val listenersLock = Any()
  private val listeners = mutableSetOf<(Identity) -> Unit>()

  @WorkerThread
  fun setIdentity(identity: Identity) {
    val prevIdentity = lock.write { this.identity.also { this.identity = identity } }
    if (identity != prevIdentity) {
      synchronized(listenersLock) { listeners.toSet() }.forEach { it(identity) }
    }
  }
}
