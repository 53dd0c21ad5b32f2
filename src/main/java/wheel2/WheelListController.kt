/*
 * Relays wheel gestures to the list view. State changes and settling re-lay out the sectors, state
 * changes also reach the adapter, and a selection binds its item.
 */
package wheel2

import app.wheel.gesture.WheelListener
import app.wheel.gesture.WheelState
import presentation.feature.wheel.widget.WheelListView

/**
 * Forwards wheel events to [WheelListView].
 */
class WheelListController(
    private val wheelListView: WheelListView
) : WheelListener {
    override fun onStateChanged(state: WheelState) {
        wheelListView.run {
            layoutSectors()
            adapter.setEventHandler(state)
        }
    }

    override fun onSettled() {
        wheelListView.run {
            layoutSectors()
        }
    }

    override fun onSectorSelected(unitIndex: Int) {
        wheelListView.run {
            adapter.apply {
                // Throws if items holds no value or the index is out of range.
                bindModel(items.value!![unitIndex])
            }
        }
    }
}
