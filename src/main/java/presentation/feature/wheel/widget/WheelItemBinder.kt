package presentation.feature.wheel.widget

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import app.wheel.gesture.WheelState

/**
 * What a [WheelListView] shows: the items ([items], observed while the binder is the view's
 * adapter), one child view per visible sector ([createView]) bound to its sector on every layout
 * pass ([bindView]); [bindModel] takes a sector the user tapped, [setEventHandler] each new state of
 * the wheel.
 */
abstract class WheelItemBinder<T> {
    abstract val items: LiveData<List<T>>

    abstract fun bindModel(model: T)

    abstract fun createView(parent: ViewGroup): View

    abstract fun setEventHandler(sector: WheelState)

    abstract fun bindView(
        view: View,
        oldData: WheelListView.SectorFrameMetadata?,
        newData: WheelListView.SectorFrameMetadata,
        innerRadius: Float,
        outerRadius: Float,
        isFocused: Boolean,
    )
}
