/*
 * Keeps typed references to the views of one inflated paywall layout, so callers skip repeated
 * lookups. A binding is built only through the companion: inflate creates the view tree and hands
 * its root to bind, which finds each child by id and casts it to the declared type. bind alone
 * wraps a tree that already exists.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.transition.TransitionView

/**
 * View binding of res/layout/dialog_paywall_web.xml (the web paywall page: paywall/web/PaywallWebPageFragment): the
 * page's container and WebView, the loading indicator, the transition view and the failure stub.
 */
class DialogPaywallWebBinding private constructor(
    private val rootView: FrameLayout,
    val webViewContainer: FrameLayout,
    val webView: WebView,
    val progressView: ProgressBar,
    val transitionView: TransitionView,
    val failureStub: ViewStub,
) : BindingBase {
    /**
     * Returns the FrameLayout passed to bind, the same object on every call.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPaywallWebBinding {
            // Passing parent with attachToRoot false lets the inflater build layout params for
            // that parent without adding the view yet.
            val root = inflater.inflate(R.layout.dialog_paywall_web, parent, false)
            // When parent is null nothing is added, even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * If an id is missing, findViewById returns null and the non-null cast throws; a view of
         * another class throws ClassCastException. After the stub is inflated, failureStub still
         * points to the ViewStub, which is no longer in the hierarchy.
         */
        @JvmStatic
        fun bind(view: View): DialogPaywallWebBinding = DialogPaywallWebBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.webViewContainer) as FrameLayout,
            view.findViewById<View>(R.id.webView) as WebView,
            view.findViewById<View>(R.id.progressView) as ProgressBar,
            view.findViewById<View>(R.id.transitionView) as TransitionView,
            view.findViewById<View>(R.id.failureStub) as ViewStub,
        )
    }
}
