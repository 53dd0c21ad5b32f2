/*
 * Holds the paywall page's views once inflate or bind has run: two backgrounds, a scroll
 * container, three texts, two buttons, a blur view, the tab strip and a failure stub. bind looks
 * up each view by id, so the layout's ids and classes must match these fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/**
 * View binding of res/layout/dialog_paywall.xml (the native paywall page: paywall2/PaywallFragment): the two card
 * backgrounds, the scrolling content (texts, buttons and the tab pages' container `pagerContainer`), the tab strip with
 * its blur behind it, and the failure stub.
 */
class DialogPaywallBinding private constructor(
    private val rootView: FrameLayout,
    val startBackground: View,
    val endBackground: View,
    val contentScrollContainer: ScrollView,
    val primaryText: LinkTextView,
    val secondaryText: LinkTextView,
    val tertiaryText: LinkTextView,
    val primaryButton: LinkTextView,
    val secondaryButton: LinkTextView,
    val blurView: View,
    val tabs: LinearLayout,
    val failureStub: ViewStub,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPaywallBinding {
            val root = inflater.inflate(R.layout.dialog_paywall, parent, false)
            // Attaching is skipped both when attachToParent is false and when the parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * startBackground, endBackground and blurView are cast only to View, so any view class in
         * the layout passes, but a missing id still throws on the null cast. tabs must be a
         * LinearLayout and the root a FrameLayout, or a ClassCastException results.
         */
        @JvmStatic
        fun bind(view: View): DialogPaywallBinding = DialogPaywallBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.startBackground) as View,
            view.findViewById<View>(R.id.endBackground) as View,
            view.findViewById<View>(R.id.contentScrollContainer) as ScrollView,
            view.findViewById<View>(R.id.primaryText) as LinkTextView,
            view.findViewById<View>(R.id.secondaryText) as LinkTextView,
            view.findViewById<View>(R.id.tertiaryText) as LinkTextView,
            view.findViewById<View>(R.id.primaryButton) as LinkTextView,
            view.findViewById<View>(R.id.secondaryButton) as LinkTextView,
            view.findViewById<View>(R.id.blurView) as View,
            view.findViewById<View>(R.id.tabs) as LinearLayout,
            view.findViewById<View>(R.id.failureStub) as ViewStub,
        )
    }
}
