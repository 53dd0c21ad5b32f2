/*
 * Wraps the onboarding web page layout: inflate builds the view unattached, may add it to the
 * parent, then bind casts the root and finds the container, web view and transition view by id.
 */
package eu.calmenix.mediabox.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.transition.TransitionView

/**
 * View binding of res/layout/fragment_onboarding_webpage.xml (onboarding/webpage/OnboardingWebPageFragment): the
 * page's container and WebView and the transition view.
 */
class FragmentOnboardingWebpageBinding private constructor(
    private val rootView: FrameLayout,
    val webViewContainer: FrameLayout,
    val webView: WebView,
    val transitionView: TransitionView,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingWebpageBinding {
            // Passing parent with attach false lets the parent supply the root's layout params
            // without adding it.
            val root = inflater.inflate(R.layout.fragment_onboarding_webpage, parent, false)
            // With a null parent nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing id or a view of another type makes bind throw.
         */
        @JvmStatic
        fun bind(view: View): FragmentOnboardingWebpageBinding = FragmentOnboardingWebpageBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.webViewContainer) as FrameLayout,
            view.findViewById<View>(R.id.webView) as WebView,
            view.findViewById<View>(R.id.transitionView) as TransitionView,
        )
    }
}
