/*
 * When invoked, starts the text view's scheduler, so it can serve as a no-argument callback.
 */
package wheel2

import presentation.feature.wheel.widget.WheelSectorTextView

class SectorInitializer(
    private val view: WheelSectorTextView
) : () -> Unit {
    override fun invoke() {
        val scheduler = view.scheduler
        scheduler.start()
    }

}
