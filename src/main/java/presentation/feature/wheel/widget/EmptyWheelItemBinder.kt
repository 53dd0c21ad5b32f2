/*
 * A do-nothing WheelItemBinder whose item list is fixed as empty and whose every callback ignores
 * its input.
 */
package presentation.feature.wheel.widget

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.wheel.WheelItemUi
import app.wheel.gesture.WheelState

/** The adapter of a [WheelListView] before one is set: no items, so no sector views. */
class EmptyWheelItemBinder : WheelItemBinder<WheelItemUi>() {
    /**
     * Typed as read-only LiveData, so callers cannot post items into it; it holds an empty list
     * from the start rather than null.
     */
    override val items: LiveData<List<WheelItemUi>> = MutableLiveData(emptyList())

    override fun bindModel(model: WheelItemUi) = Unit

    /**
     * Returns a bare View in the parent's context because createView must return a non-null View.
     */
    override fun createView(parent: ViewGroup): View = View(parent.context)

    override fun setEventHandler(sector: WheelState) = Unit

    override fun bindView(
        view: View,
        oldData: WheelListView.SectorFrameMetadata?,
        newData: WheelListView.SectorFrameMetadata,
        innerRadius: Float,
        outerRadius: Float,
        isFocused: Boolean,
    ) = Unit
}
