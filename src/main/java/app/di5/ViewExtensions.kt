/*
 * Extensions on Android View: a layout-inflater shortcut, the parent as a View, applying size and
 * margins from a LayoutParameters value, a depth-first search and walk over the view tree, and
 * lazy caching of values in view tags.
 */
package app.di5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.album2.LayoutParameters

inline val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

inline val View.parentView: View?
    get() = parent as? View

inline fun View.applyMargins(layout: LayoutParameters) {
    // The view must already hold MarginLayoutParams, or this cast throws.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    val pos = layout.size
    val margins = layout.insets
    // Comparing every field first means requestLayout runs only when the size or a margin actually
    // changed.
    if (params.width != pos.width
        || params.height != pos.height
        || params.marginStart != margins.start
        || params.marginEnd != margins.end
        || params.topMargin != margins.top
        || params.bottomMargin != margins.bottom
    ) {
        params.width = pos.width
        params.height = pos.height
        params.marginStart = margins.start
        params.marginEnd = margins.end
        params.topMargin = margins.top
        params.bottomMargin = margins.bottom
        requestLayout()
    }
}

/**
 * Pre-order depth-first search: the view itself is tested first, then each child subtree in index
 * order, and the first match wins.
 */
fun View.findDescendant(predicate: (View) -> Boolean): View? {
    if (predicate(this)) return this
    if (this is ViewGroup) {
        val count = childCount
        for (i in 0 until count) {
            getChildAt(i).findDescendant(predicate)?.run {
                return this
            }
        }
    }
    return null
}

/**
 * A stored null counts as absent, so provide runs again on the next call if it returned null.
 */
fun <T> View.getOrPutTag(key: Int, provide: () -> T): T =
    @Suppress("UNCHECKED_CAST")
    getTag(key) as T? ?: provide().also { setTag(key, it) }

/**
 * Post-order walk: all children are visited before the view itself, so the root receives action
 * last.
 */
fun View.forEachDescendant(action: (View) -> Unit) {
    if (this is ViewGroup) {
        val count = childCount
        for (i in 0 until count) {
            getChildAt(i).forEachDescendant(action)
        }
    }
    action(this)
}
