/*
 * Two helpers: one turns off change animations when the item animator is a SimpleItemAnimator, the
 * other maps a FontSpec to a LinearLayoutManager orientation.
 */
package app.di2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.model.FontSpec

internal fun RecyclerView.disableChangeAnimations() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

internal fun LinearLayoutManager.applyOrientation(value: FontSpec) {
    val targetOrientation = when (value) {
        FontSpec.HORIZONTAL -> LinearLayoutManager.HORIZONTAL
        FontSpec.VERTICAL -> LinearLayoutManager.VERTICAL
    }
    // Assigns only when the orientation actually differs.
    if (this.orientation != targetOrientation) {
        orientation = targetOrientation
    }
}
