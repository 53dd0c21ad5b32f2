/*
 * Binds the navigation host layout: a container frame and a transition view inside a root
 * FrameLayout. inflate creates the tree with the parent's layout params, optionally attaches it,
 * and calls bind, which finds both children by id and casts them.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.transition.TransitionView

/** View binding of res/layout/fragment_navigation.xml (the navigation host). */
class FragmentNavigationBinding private constructor(
    private val rootView: FrameLayout,
    val navigationContainer: FrameLayout,
    val transitionView: TransitionView,
) : ViewBinding {
    /**
     * Returns the root FrameLayout, not navigationContainer.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNavigationBinding {
            // attachToRoot false makes the inflater return the layout root, not parent.
            val root = inflater.inflate(R.layout.fragment_navigation, parent, false)
            // Nothing is added when parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing id or a view of another class makes the cast throw.
         */
        @JvmStatic
        fun bind(view: View): FragmentNavigationBinding = FragmentNavigationBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.navigation_container) as FrameLayout,
            view.findViewById<View>(R.id.transition_view) as TransitionView,
        )
    }
}
