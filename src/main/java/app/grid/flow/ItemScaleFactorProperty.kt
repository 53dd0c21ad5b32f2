/*
 * Exposes the adapter's scaleRatio; set stores the new value and calls notifyDataSetChanged only
 * when it differs from the previous ratio.
 */
package app.grid.flow

import release.grid.ReleaseGridAdapter

internal class ItemScaleFactorProperty(private val adapter: ReleaseGridAdapter) {
    fun get(): Float = adapter.scaleRatio
    fun set(value: Float) {
        val old = adapter.scaleRatio
        adapter.scaleRatio = value
        if (old != value) adapter.notifyDataSetChanged()
    }
}
