/*
 * Assigns each of requiredCount requests a slot index out of maxContext slots. It prefers a free
 * slot whose item equals the request's target and, with minContextHint, falls back to the first
 * free slot; a request that gets no slot stays -1. The occupancy and assignments lists live on the
 * instance and every tryAcquire call resets and reuses them. The call returns the assignments list
 * itself, so a later call overwrites an earlier result.
 */
package app.modules

import java.util.ArrayList

/**
 * Assigns child slots for tryAcquire; built from a slot-count lambda and an item lambda. The
 * Dagger-style provider half (sb.a_2 constructor and get()) stands in ContextProvider.kt, out of the build.
 */
class ContextProvider {
    val contextProvider: Any?
    val itemProvider: Any?
    val occupancy: Any?
    val assignments: Any?

    companion object {
        @JvmStatic
        fun tryAcquire(
            provider: ContextProvider,
            requiredCount: Int,
            onProgressUpdate: ((Int, Boolean) -> Unit)? = null,
            targetProvider: (Int) -> Any?,
            minContextHint: Boolean = true
        ): MutableList<Int> {
            val maxContext: Int = (provider.contextProvider as () -> Int)()
            val occupied = provider.occupancy as MutableList<Boolean>
            // Both lists are reset and only ever grown, never shrunk: occupancy entries past
            // maxContext stay false, and assignments past requiredCount stay -1.
            java.util.Collections.fill(occupied, false)
            for (index in 0..<(maxContext-occupied.size)) {
                occupied.add(false)
            }
            var roomList = provider.assignments as MutableList<Int>
            java.util.Collections.fill(roomList, -1)
            for (index in 0..<(requiredCount-roomList.size)) {
                roomList.add(-1)
            }
            // Example: with slot items [A, B, A] and targets [A, A, C], this pass gives [0, 2,
            // -1], and the fallback then gives request 2 slot 1, so the result is [0, 2, 1].
            for (index in 0..<requiredCount) {
                val target = targetProvider(index)
                for (slot in 0..<maxContext) {
                    if (!occupied[slot]) {
                        val item = (provider.itemProvider as (Int) -> Any?)(slot)
                        // A null item matches no target, even a null one.
                        if (item != null && item == target) {
                            roomList[index] = slot
                            occupied[slot] = true
                            break
                        }
                    }
                }
            }

            if (minContextHint) {
                for (index in 0..<requiredCount) {
                    if (roomList[index] < 0) {
                        // no matching slot was found, take the first free one
                        for (slot in 0..<maxContext) {
                            if (!occupied[slot]) {
                                roomList[index] = slot
                                occupied[slot] = true
                                break
                            }
                        }
                    }
                }
            }
            // Reports every occupancy entry, including slots that stayed free.
            if (onProgressUpdate != null) {
                occupied.withIndex().forEach { (index, used) ->
                    onProgressUpdate(index, used)
                }
            }
            return roomList
        }
    }

    constructor(contextProvider: () -> Int, itemProvider: (Int) -> Any?) {
        this.contextProvider = contextProvider
        this.itemProvider = itemProvider
        occupancy = ArrayList<Boolean>()
        assignments = ArrayList<Int>()
    }
}
