/*
 * Exposes a PlayerContainerView's responsiveFrame through get and set, which lets
 * ChannelSetAdapter update it without holding the view.
 */
package player

import app.model.FrameFit
import presentation.feature.player.container.PlayerContainerView

class ResponsiveFrameProperty(private val receiver: PlayerContainerView) {
    fun get(): FrameFit = receiver.responsiveFrame
    fun set(v: FrameFit) {
        receiver.responsiveFrame = v
    }
}
