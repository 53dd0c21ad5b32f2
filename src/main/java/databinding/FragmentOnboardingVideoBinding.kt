/*
 * Binds a layout that holds a single player module view inside a FrameLayout. inflate builds the
 * tree and optionally attaches it, then bind finds the player by id. The binding only holds these
 * two references.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BindingBase
import eu.calmenix.mediabox.R
import presentation.feature.player.module.video.PlayerVideoModuleView

/** View binding of res/layout/fragment_onboarding_video.xml (the onboarding's episode step: peldetix/PeldeTixFragment). */
class FragmentOnboardingVideoBinding private constructor(
    private val rootView: FrameLayout,
    val playerVideoModule: PlayerVideoModuleView,
) : BindingBase {
    /**
     * Returns the FrameLayout root.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingVideoBinding {
            // attachToRoot false returns the layout root with params made for parent.
            val root = inflater.inflate(R.layout.fragment_onboarding_video, parent, false)
            // Attaching is skipped when parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root cast requires the layout's top element to be a FrameLayout. A missing
         * playerVideoModule id throws at the non-null cast.
         */
        @JvmStatic
        fun bind(view: View): FragmentOnboardingVideoBinding = FragmentOnboardingVideoBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.playerVideoModule) as PlayerVideoModuleView,
        )
    }
}
