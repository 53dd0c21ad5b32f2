/*
 * Binds the video module's layout, whose root is itself a PlayerVideoModuleView exposed both as
 * root and as view.
 */
package presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.feature.player.module.video.PlayerVideoModuleView

/** The views of res/layout/fragment_player_video.xml that the video module (app.player.video.PlayerVideoFragment) binds. */
class FragmentPlayerVideoBinding(
    private val rootView: PlayerVideoModuleView,
    val view: PlayerVideoModuleView,
) : ViewBinding {
    override fun getRoot(): PlayerVideoModuleView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPlayerVideoBinding =
            bind(inflater.inflate(R.layout.fragment_player_video, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * One cast serves both fields, so root and view always refer to the same object. A root of
         * another class throws ClassCastException.
         */
        fun bind(view: View): FragmentPlayerVideoBinding =
            FragmentPlayerVideoBinding(view as PlayerVideoModuleView, view)
    }
}
