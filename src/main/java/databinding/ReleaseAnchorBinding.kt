/*
 * Binds one release item: a ReleaseView inside a FrameLayout. inflate creates the tree, optionally
 * attaches it, and calls bind, which finds the release view with ViewCompat.requireViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.ReleaseView

/** View binding of res/layout/release_anchor.xml (one release at an anchor), as Android's view binding would generate it. */
class ReleaseAnchorBinding(
    private val rootView: FrameLayout,
    val releaseView: ReleaseView,
) : ViewBinding {
    /**
     * Returns the FrameLayout root.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * attachToParent defaults to false, so callers using two arguments get a detached item
         * whose params match parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ReleaseAnchorBinding {
            val root = inflater.inflate(R.layout.release_anchor, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireViewById throws IllegalArgumentException if release_view is missing. Its type
         * comes from the constructor parameter.
         */
        fun bind(view: View): ReleaseAnchorBinding = ReleaseAnchorBinding(
            view as FrameLayout,
            ViewCompat.requireViewById(view, R.id.release_view),
        )
    }
}
