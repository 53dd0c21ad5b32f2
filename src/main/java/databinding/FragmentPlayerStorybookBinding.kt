/*
 * Binds the storybook layout's web view, preview image and progress view under a FrameLayout.
 * inflate builds the tree, optionally attaches it, and calls bind. bind finds each child by id and
 * casts it. The companion functions have no @JvmStatic, so Java callers reach them through the
 * Companion instance.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView
import presentation.widget.ProgressView

/** The views of res/layout/fragment_player_storybook.xml that the storybook module (app.player.web.PlayerStorybookFragment) binds. */
class FragmentPlayerStorybookBinding(
    private val rootView: FrameLayout,
    val webView: WebView,
    val previewView: LinkImageView,
    val progressView: ProgressView,
) : ViewBinding {
    /**
     * Returns the FrameLayout passed to bind.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * attachToRoot false makes inflate return the layout root, not parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPlayerStorybookBinding {
            val root = inflater.inflate(R.layout.fragment_player_storybook, parent, false)
            if (attachToParent) parent?.addView(root)
            // The attach step runs only when attachToParent is true and parent is non-null.
            return bind(root)
        }

        /**
         * Any missing id or view of another class throws at its cast.
         */
        fun bind(view: View): FragmentPlayerStorybookBinding = FragmentPlayerStorybookBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.web_view) as WebView,
            view.findViewById<View>(R.id.preview_view) as LinkImageView,
            view.findViewById<View>(R.id.progress_view) as ProgressView,
        )
    }
}
