/*
 * Shares a limited supply of players among clients, ordered by the index each client emits. Every
 * new index moves the client's entry into sorted position. Entries are then given players from the
 * front, stopping at the first negative index. When the allocator is exhausted, players are moved
 * from later entries to earlier ones.
 */
package app.pool2

import android.os.SystemClock
import app.io.combineSources
import app.util.ValueHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class DynamicPool<T : Any>(
    val allocator: Allocator<T>
) {

    class Entry<T>(
        val client: PoolClient<T>,
        val index: Int,
    ) : Comparable<Entry<T>> {

        override fun compareTo(other: Entry<T>): Int = comparator.compare(this, other)

        val timestamp = SystemClock.elapsedRealtime()
        val comparator = combineSources({ entry: Entry<T> -> entry.index < 0 }, { entry: Entry<T> -> entry.index })
    }

    /**
     * Kept sorted by Entry order. The fill loop and the move-forward walk both depend on that
     * order.
     */
    val entries = arrayListOf<Entry<T>>()

    fun indexOf(client: PoolClient<T>): Int = entries.indexOfFirst {
        it.client === client
    }

    fun register(client: PoolClient<T>): PoolRegistration<T> {
        // The lookup uses identity, so one client object can be registered only once at a time.
        require(indexOf(client) == -1) { "Can not register the client second time without unregistering it first!" }
        val active = ValueHolder(true)
        // Collecting on the main dispatcher keeps list edits from all collectors on one thread.
        val job = GlobalScope.launch(Dispatchers.Main.immediate) {
            client.indexFlow.distinctUntilChanged().collect {
                val entry = Entry(client, it)
                // After dispose clears the flag, later values are ignored even if the job has not
                // stopped yet.
                if (active.value) {
                    // remove
                    val index = indexOf(entry.client)
                    if (index != -1) {
                        // The same client gets back the player it already held, so a reorder alone
                        // does not take its player away.
                        val oldPlayer = entries.removeAt(index).client.getPlayer()
                        entry.client.setPlayer(oldPlayer as T?)
                    }
                    // reposition
                    val newIndex = entries.indexOfFirst {
                        entry.compareTo(it) < 0
                    }
                    // insert
                    entries.add(if (newIndex == -1) entries.size else newIndex, entry)
                    // fill
                    for (i in 0..entries.lastIndex) {
                        val currentEntry = entries[i]
                        // Entries with a negative index are treated as the tail that needs no
                        // player.
                        if (currentEntry.index <= -1) {
                            break
                        } else if (currentEntry.client.getPlayer() == null) {
                            val newPlayer = allocator.acquire()
                            if (newPlayer == null) {
                                // release: the allocator is exhausted, move players from the end of the list forward
                                var releasePosition = i
                                var last = entries.lastIndex
                                while (last > releasePosition) {
                                    val oldPlayer = entries[last].client.getPlayer()
                                    if (oldPlayer != null) {
                                        entries[releasePosition].client.setPlayer(oldPlayer as T)
                                        entries[last].client.setPlayer(null)
                                        while (releasePosition + 1 < last && entries[releasePosition + 1].client.getPlayer() != null) {
                                            releasePosition++
                                        }
                                        releasePosition++
                                    }
                                    last--
                                }
                                break
                            } else {
                                currentEntry.client.setPlayer(newPlayer)
                            }
                        }
                    }
                }
            }
        }
        // The registration shares the same active flag and job, so disposing it stops this
        // collector.
        return PoolRegistration(
            active, this, client, job
        )
    }
}
