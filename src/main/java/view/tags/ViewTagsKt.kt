package view.tags

import android.view.View
import androidx.core.view.allViews

/** Runs the callbacks stored on this view and on every descendant, last registered first. */
fun android.view.View.runAllCallbacks() {
    // allViews includes this view itself, and views without a TagHolder get an empty one attached.
    allViews.forEach { child ->
        val tag = child.getTag(R.id.tag_data) as TagHolder?
            ?: TagHolder().also { child.setTag(R.id.tag_data, it) }
        val callbacks: ArrayList<ModelLoader> = tag.callbacks

        (callbacks.lastIndex downTo 0).forEach { i ->
            callbacks[i].load()
        }
    }
}
