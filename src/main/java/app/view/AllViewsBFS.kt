package app.view

import android.view.View
import android.view.ViewGroup

/** This view and all its descendants, breadth first (the view itself first). */
fun View.allViewsBFS(): Sequence<View> = sequence {
    val queue = ArrayDeque<View>()
    queue.addLast(this@allViewsBFS)
    while (queue.isNotEmpty()) {
        val view = queue.removeFirst()
        yield(view)
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) queue.addLast(view.getChildAt(index))
        }
    }
}
