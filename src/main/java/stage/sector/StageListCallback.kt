package stage.sector

import app.gesture.CarouselListener
import app.gesture.StageState
import presentation.feature.stage.widget.StageListView

/**
 * Forwards the stage list engine's events to [StageListView], as the wheel's WheelListController
 * does for the wheel: the sectors are laid out again as the strip moves, the adapter sees each new
 * state, and a tapped sector is chosen.
 */
class StageListCallback(private val view: StageListView) : CarouselListener {
    /** [id] is the tapped sector's index among the items (StageListPositionProvider.findSector). */
    override fun onSectorTapped(id: Int) {
        view.adapter.apply {
            // Items must already be loaded and the index in range, otherwise this throws.
            bindModel(getItemsLiveData().value!![id])
        }
    }

    override fun onScrolled() {
        view.layoutSectors()
    }

    override fun onStateChanged(state: StageState?) {
        // Sectors are laid out before the adapter sees the new state.
        view.layoutSectors()
        if (state != null) view.adapter.handleEvent(state)
    }
}
