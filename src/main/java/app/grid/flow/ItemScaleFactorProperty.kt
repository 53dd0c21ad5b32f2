package app.grid.flow

import release.grid.ReleaseGridAdapter

class ItemScaleFactorProperty(private val adapter: ReleaseGridAdapter) {
    fun get(): Float = adapter.itemScaleFactor
    fun set(value: Float) {
        // The old value is read first so an unchanged factor skips the adapter refresh.
        val old = adapter.itemScaleFactor
        adapter.itemScaleFactor = value
        if (old != value) adapter.notifyChanged()
    }
}
