/*
 * Typed access to fragment_player_unity's root FrameLayout, player image and progress view:
 * inflate builds the tree and hands it to bind, which finds each child by id and casts it.
 */
package unity.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView
import presentation.widget.ProgressView

/** The views of res/layout/fragment_player_unity.xml that the game module (unity.player.PlayerUnityFragment) binds. */
class FragmentPlayerUnityBinding(
    private val rootView: FrameLayout,
    val player: LinkImageView,
    val progress: ProgressView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflates unattached so bind gets the layout root; with attachToParent it is added
         * afterwards, and a null parent leaves it detached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPlayerUnityBinding =
            bind(inflater.inflate(R.layout.fragment_player_unity, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View): FragmentPlayerUnityBinding = FragmentPlayerUnityBinding(
            view as FrameLayout,
            view.findViewById<View>(R.id.player) as LinkImageView,
            view.findViewById<View>(R.id.progress) as ProgressView,
        )
    }
}
