/*
 * Binds a merge layout for a video sector (player, preview, sector text and overlay) whose views
 * are added straight into a host ViewGroup. A binding comes only from inflate, which attaches the
 * views and then finds all four in the host.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.feature.wheel.widget.WheelSectorTextView
import presentation.widget.LinkImageView

/** View binding of res/layout/widget_wheel_video_sector.xml (a merge layout), as Android's view binding would generate it. */
class WheelSectorVideoBinding(
    private val rootView: ViewGroup,
    val videoView: PlayerView,
    val previewView: LinkImageView,
    val sectorView: WheelSectorTextView,
    val linkView: LinkImageView,
) : ViewBinding {
    /**
     * Returns the host ViewGroup passed to inflate.
     */
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WheelSectorVideoBinding {
            // A merge layout must attach to a parent, which the two-argument inflate does.
            inflater.inflate(R.layout.widget_wheel_video_sector, parent)
            // The preview and the overlay are both LinkImageView, so only their ids tell them
            // apart. Each lookup searches the host's whole subtree, and a missing id throws at the
            // cast.
            return WheelSectorVideoBinding(
                parent,
                parent.findViewById<View>(R.id.widget_wheel_video_sector_video_view) as PlayerView,
                parent.findViewById<View>(R.id.widget_wheel_video_sector_preview) as LinkImageView,
                parent.findViewById<View>(R.id.widget_wheel_video_sector_text) as WheelSectorTextView,
                parent.findViewById<View>(R.id.widget_wheel_video_sector_overlay) as LinkImageView,
            )
        }
    }
}
