/*
 * Counts holds on asset packs by name and asks the AssetPackManager to remove a pack once its last
 * hold is released. lock, release and isLocked all run under the instance's monitor, so concurrent
 * callers see one consistent count per name.
 */
package data.asset_delivery_play

import com.google.android.play.core.assetpacks.AssetPackManager
import data.asset_delivery_play.util.await
import app.io.bindBlocking
import app.flow3.LogCategory
import logging.logDebug

internal class TordaRixMutexImpl(private val assetPackManager: AssetPackManager): TordaRixMutex {
    private val counters: MutableMap<String, LockCounter> = mutableMapOf()

    @Synchronized
    override fun lock(name: String) {
        val counter = counters.getOrPut(name) { LockCounter() }
        counter.count += 1
        // After an increment this can only happen when the Int overflows.
        if (counter.count < 0) {
            throw RuntimeException("Content pack '$name' counter is at illegal state!")
        }
        logDebug(LogCategory.CONTENT_DELIVERY, "Locking a content pack '$name': counter=${counter.count}")
    }

    @Synchronized
    override fun release(name: String) {
        // An unknown name, or a name already at zero, goes to -1 here and throws.
        val counter = counters.getOrPut(name) { LockCounter() }
        counter.count -= 1
        if (counter.count < 0) {
            throw RuntimeException("Content pack '$name' counter is at illegal state!")
        }
        logDebug(LogCategory.CONTENT_DELIVERY, "Releasing a content pack '$name': counter=${counter.count}")
        // Only the release that takes the count from 1 to 0 removes the pack. The call blocks,
        // still holding the monitor, until removal finishes, so other lock and release calls wait
        // for it.
        if (counter.count == 0) {
            bindBlocking {
                val startTime = System.currentTimeMillis()
                assetPackManager.removePack(name).await()
                val endTime = System.currentTimeMillis()
                logDebug(LogCategory.CONTENT_DELIVERY, "Releasing a content pack '$name' took ${endTime - startTime}ms.")
            }
        }
    }

    @Synchronized
    override fun isLocked(name: String): Boolean {
        // An unknown name counts as zero, so it is reported as unlocked.
        return (counters[name]?.count ?: 0) > 0
    }

    private class LockCounter {
        var count: Int = 0
    }
}
