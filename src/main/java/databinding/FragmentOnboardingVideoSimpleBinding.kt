/*
 * Binds a layout that holds one simple video player inside a FrameLayout. inflate builds the tree
 * and optionally attaches it, then bind finds the player by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.widget.video.SimpleVideoPlayerView

/** View binding of res/layout/fragment_onboarding_video_simple.xml (the onboarding's video step: onboarding2/PeldeTixSimpleFragment). */
class FragmentOnboardingVideoSimpleBinding private constructor(
    private val rootView: FrameLayout,
    val videoView: SimpleVideoPlayerView,
) : BindingBase {
    /**
     * Returns the FrameLayout root.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingVideoSimpleBinding {
            // attachToRoot false returns the layout root with layout params made for parent.
            val root = inflater.inflate(R.layout.fragment_onboarding_video_simple, parent, false)
            // A null parent means no attach.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a FrameLayout and videoView must exist with that class, or the cast
         * throws.
         */
        @JvmStatic
        fun bind(view: View): FragmentOnboardingVideoSimpleBinding = FragmentOnboardingVideoSimpleBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.videoView) as SimpleVideoPlayerView,
        )
    }
}
