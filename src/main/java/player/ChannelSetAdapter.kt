/*
 * Exposes ResponsiveFrameProperty.set as a function, so each FrameFit passed in updates the
 * receiver.
 */
package player

import app.model.FrameFit

class ChannelSetAdapter(private val receiver: ResponsiveFrameProperty) : (FrameFit) -> Unit {
    override fun invoke(frame: FrameFit) = receiver.set(frame)
}
