/*
 * Preprocesses the data through the owner, then sends tombstones under the owner's shared mutex
 * using a TombstoneSendIo on Dispatchers.IO.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.content2.toSharedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock

class TombstoneIoEffect(
    private val owner: TombstoneSendFactory,
    private val data: AnalyticsData,
) {
    suspend operator fun invoke(): Any? {
        // This runs before the lock is taken, so preprocessing does not hold up other callers
        // waiting on the mutex.
        val processedData = owner.preProcess(data)()
        // The shared mutex is held while the tombstones are sent.
        return owner.sharedMutex.withLock {
            // A kotlinx Mutex is not reentrant, so locking sharedMutex again from this block would
            // suspend forever.
            toSharedFlow(TombstoneSendIo(Dispatchers.IO, owner, processedData)::invoke)()
        }
    }
}
