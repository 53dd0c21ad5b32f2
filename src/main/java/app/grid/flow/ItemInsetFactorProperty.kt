/*
 * Exposes the adapter's insetRatio; set stores the new value but calls notifyDataSetChanged only
 * when the value differs from the old one, which avoids needless full rebinds.
 */
package app.grid.flow

import release.grid.ReleaseGridAdapter

internal class ItemInsetFactorProperty(private val adapter: ReleaseGridAdapter) {
    fun get(): Float = adapter.insetRatio
    fun set(value: Float) {
        val old = adapter.insetRatio
        adapter.insetRatio = value
        if (old != value) adapter.notifyDataSetChanged()
    }
}
