package app.ui

import android.view.View
import android.view.ViewGroup

/**
 * Post-order: children are visited before their parent, and this view comes last (as
 * app.di5.forEachDescendant, which is not built yet).
 */
fun View.forEachDescendant(action: (View) -> Unit) {
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).forEachDescendant(action)
        }
    }
    action(this)
}
