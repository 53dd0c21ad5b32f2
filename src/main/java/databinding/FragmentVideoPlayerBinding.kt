package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView

/** View binding of res/layout/fragment_video_player.xml (a merge layout), as Android's view binding would generate it. */
class FragmentVideoPlayerBinding(
    private val rootView: ViewGroup,
    val videoView: PlayerView,
    val image: LinkImageView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    /** The player surface under the name the background video (visual.view.VideoVisualView) reads. */
    val player: PlayerView get() = videoView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FragmentVideoPlayerBinding {
            inflater.inflate(R.layout.fragment_video_player, parent)
            return bind(parent)
        }

        fun bind(view: ViewGroup): FragmentVideoPlayerBinding = FragmentVideoPlayerBinding(
            view,
            view.findViewById<View>(R.id.video_view) as PlayerView,
            view.findViewById<View>(R.id.image) as LinkImageView,
        )
    }
}
