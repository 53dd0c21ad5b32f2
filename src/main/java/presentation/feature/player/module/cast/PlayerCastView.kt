/*
 * A frame layout whose ResponsiveLayout child follows the player container's scale and offset.
 * After inflation it checks for the overlay and layout children, wraps the layout in an
 * AutoScaleHelper, and passes every container state it receives to that helper.
 */
package presentation.feature.player.module.cast

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import presentation.feature.player.container.AutoScaleHelper
import presentation.feature.player.container.ContainerStateListener
import presentation.feature.player.container.PlayerContainerView
import presentation.widget.ReleaseView
import presentation.widget.layout.ResponsiveLayout

class PlayerCastView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), ContainerStateListener {
    /**
     * Set only in onFinishInflate, so a state change that arrives before inflation finishes throws
     * for an uninitialized property.
     */
    private lateinit var autoScaleHelper: AutoScaleHelper

    override fun onContainerStateChanged(state: PlayerContainerView.ContainerState) {
        autoScaleHelper.onContainerStateChanged(state)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both child views are required; a missing one is reported by its resource name.
        var id = R.id.overlay
        if (ViewBindings.findChildViewById<ReleaseView>(this, R.id.overlay) != null) {
            // The overlay was found, so any failure from here names the layout ID.
            id = R.id.layout
            val layout = ViewBindings.findChildViewById<ResponsiveLayout>(this, R.id.layout)
            if (layout != null) {
                autoScaleHelper = AutoScaleHelper(layout)
                return
            }
        }
        // id names the first lookup that failed: overlay if it is absent, otherwise layout.
        val resourceName = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
