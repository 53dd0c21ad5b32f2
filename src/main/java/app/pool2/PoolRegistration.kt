/*
 * Undoes a register call. It stops the client's updates, removes its entry and passes any player
 * it held to the first entry still waiting, or back to the allocator.
 */
package app.pool2

import app.util.ValueHolder
import callback2.Disposable
import kotlinx.coroutines.Job

class PoolRegistration<T : Any>(
    private val active: ValueHolder<Boolean>,
    private val pool: DynamicPool<T>,
    private val client: PoolClient<T>,
    private val job: Job
) : Disposable {
    override fun dispose() {
        // Cleared first, so the collector stops editing entries before the job is cancelled.
        active.value = false
        val index = pool.indexOf(client)
        if (index != -1) {
            val entry = pool.entries.removeAt(index)
            val player = entry.client.getPlayer()
            entry.client.setPlayer(null)
            if (player != null) {
                // The slot after the last player holder is taken as the first waiting entry. For
                // example, with players at 0 and 1 out of four entries, the player goes to index
                // 2.
                val playerHolderIndex = pool.entries.indexOfLast { it.client.getPlayer() != null } + 1
                if (playerHolderIndex < pool.entries.size) {
                    pool.entries[playerHolderIndex].client.setPlayer(player as T)
                } else {
                    // no entry is waiting for a player, hand it back to the allocator
                    pool.allocator.release(player as T)
                }
            }
        }
        job.cancel()
    }
}
