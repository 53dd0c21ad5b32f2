/*
 * Counts holds on content packs by name, so several users can share them.
 */
package data.asset_delivery_play

interface TordaRixMutex {
    fun lock(name: String)
    fun release(name: String)
    fun isLocked(name: String): Boolean
}
