/*
 * Binds the onboarding screen: a content frame, a progress view, the navigation buttons, a link
 * button and a failure stub, all under a root FrameLayout. inflate builds the tree, optionally
 * attaches it, and calls bind, which finds each view by id and casts it. The binding stores
 * nothing besides these view references.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageButtonView
import presentation.widget.NavigationButtonSimpleLayout
import presentation.widget.ProgressView

/** View binding of res/layout/fragment_onboarding.xml (the onboarding screen: onboarding/OnboardingFragment). */
class FragmentOnboardingBinding private constructor(
    private val rootView: FrameLayout,
    val containerView: FrameLayout,
    val progressView: ProgressView,
    val navBtnView: NavigationButtonSimpleLayout,
    val linkButton: LinkImageButtonView,
    val failureStub: ViewStub,
) : BindingBase {
    /**
     * Returns the outer FrameLayout, not containerView.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingBinding {
            // attachToRoot false keeps the returned view as the layout root, with params made for
            // parent.
            val root = inflater.inflate(R.layout.fragment_onboarding, parent, false)
            // A null parent skips the attach.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each cast throws if its id is absent or the view has another class. failureStub keeps
         * pointing to the ViewStub even after inflation.
         */
        @JvmStatic
        fun bind(view: View): FragmentOnboardingBinding = FragmentOnboardingBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.containerView) as FrameLayout,
            view.findViewById<View>(R.id.progressView) as ProgressView,
            view.findViewById<View>(R.id.navBtnView) as NavigationButtonSimpleLayout,
            view.findViewById<View>(R.id.linkButton) as LinkImageButtonView,
            view.findViewById<View>(R.id.failureStub) as ViewStub,
        )
    }
}
