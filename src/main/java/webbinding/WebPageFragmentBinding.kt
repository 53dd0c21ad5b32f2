/*
 * Typed access to fragment_web_page's root FrameLayout, web view, loading spinner and error text:
 * inflate builds the tree and hands it to bind, which looks up each child by id and casts it, so a
 * missing id or other view type fails at bind.
 */
package webbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R

/** The views of res/layout/fragment_web_page.xml that the parental web page screen binds. */
class WebPageFragmentBinding(
    private val rootView: FrameLayout,
    val webView: WebView,
    val loadingView: ProgressBar,
    val errorView: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebPageFragmentBinding =
            bind(inflater.inflate(R.layout.fragment_web_page, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root itself must be a FrameLayout, and each child must carry its id and be of that
         * widget class.
         */
        fun bind(view: View): WebPageFragmentBinding = WebPageFragmentBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.web_view) as WebView,
            view.findViewById<View>(R.id.loading_view) as ProgressBar,
            view.findViewById<View>(R.id.error_view) as TextView,
        )
    }
}
