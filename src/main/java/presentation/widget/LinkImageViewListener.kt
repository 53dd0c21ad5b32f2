/*
 * Relays image-request callbacks to a shared AnimatedDrawableController. r() and t() bracket
 * decoding by setting and clearing its rendering flag. s() updates its frame bookkeeping for each
 * buffer that arrives.
 */
package presentation.widget

import coil3.request.ImageRequest
import java.nio.ByteBuffer

class LinkImageViewListener(
    private val controller: LinkImageView.AnimatedDrawableController
) : ImageRequest.Listener {

    override fun r() {
        controller.rendering = true

        // keep the decoder paused while playback is not wanted
        if (!controller.playing) {
            val drawable = controller.drawable
            val finalController = drawable.b
            finalController.b.removeCallbacks(finalController.i)
            finalController.h.compareAndSet(false, true)
        }
    }

    override fun s(buffer: ByteBuffer) {
        val delay = LinkImageView.AnimatedDrawableController.readDuration(controller.drawable)
        // A zero duration leads to sumDurations only when frameIndex is above zero, the controller
        // is playing and no frame is awaited.
        if (delay == 0) {
            if (controller.frameIndex > 0 && controller.playing && !controller.waitingForFrame) {
                controller.sumDurations()
            }
        }
        controller.waitingForFrame = false
        controller.frameIndex = delay
    }

    override fun t() {
        controller.rendering = false
    }
}
