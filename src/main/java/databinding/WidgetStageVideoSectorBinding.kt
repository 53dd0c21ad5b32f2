/*
 * Binds a merge layout with a player and a preview image that are added straight into a host
 * ViewGroup. A binding comes only from inflate, which attaches the views and finds both in the
 * host.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkImageView

/** View binding of res/layout/widget_stage_video_sector.xml (a merge layout), as Android's view binding would generate it. */
class WidgetStageVideoSectorBinding(
    private val rootView: ViewGroup,
    val videoView: PlayerView,
    val previewView: LinkImageView,
) : ViewBinding {
    /**
     * Returns the host ViewGroup, not a view from the layout.
     */
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetStageVideoSectorBinding {
            // The two-argument inflate attaches to parent, as a merge layout requires.
            inflater.inflate(R.layout.widget_stage_video_sector, parent)
            // If either id is missing from the host's subtree, the non-null cast throws.
            return WidgetStageVideoSectorBinding(
                parent,
                parent.findViewById<View>(R.id.widget_stage_video_sector_video_view) as PlayerView,
                parent.findViewById<View>(R.id.widget_stage_video_sector_preview) as LinkImageView,
            )
        }
    }
}
