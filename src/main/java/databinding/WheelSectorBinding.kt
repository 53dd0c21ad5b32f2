/*
 * Binds a merge layout with an image, a sector text and an overlay that are added straight into a
 * host ViewGroup. There is no bind, so a binding comes only from inflate, which attaches the views
 * and looks them up in the host at once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.feature.wheel.widget.WheelSectorTextView
import presentation.widget.LinkImageView

/** View binding of res/layout/widget_wheel_image_sector.xml (a merge layout), as Android's view binding would generate it. */
class WheelSectorBinding(
    private val rootView: ViewGroup,
    val linkImageView: LinkImageView,
    val textView: WheelSectorTextView,
    val imageView: LinkImageView,
) : ViewBinding {
    /**
     * Returns the host ViewGroup passed to inflate.
     */
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WheelSectorBinding {
            // Two-argument inflate attaches to parent, which a merge layout requires.
            inflater.inflate(R.layout.widget_wheel_image_sector, parent)
            // The lookups search the host's whole subtree. If the host already has views with
            // these ids, the first match is bound. The image and the overlay are both
            // LinkImageView, so only their ids tell them apart.
            return WheelSectorBinding(
                parent,
                parent.findViewById<View>(R.id.widget_wheel_sector_image) as LinkImageView,
                parent.findViewById<View>(R.id.widget_wheel_sector_text) as WheelSectorTextView,
                parent.findViewById<View>(R.id.widget_wheel_sector_overlay) as LinkImageView,
            )
        }
    }
}
