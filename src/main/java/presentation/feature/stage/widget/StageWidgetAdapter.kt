package presentation.feature.stage.widget

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.gesture.StageState
import stage.StageItemUi

/**
 * What [StageListView] shows: the items it lays out ([getItemsLiveData]), a view for a sector
 * slot ([createView]) bound to the frame the list gives it ([bindView]); the chosen item
 * ([bindModel]) and the list's scroll state ([handleEvent]) go back to the screen.
 */
abstract class StageWidgetAdapter<T : StageItemUi> {
    abstract fun getItemsLiveData(): LiveData<List<T>>

    abstract fun bindModel(model: T)

    abstract fun createView(parent: ViewGroup): View

    abstract fun bindView(
        view: View,
        itemViewPrev: StageListView.SectorFrameMetadata?,
        itemViewHolder: StageListView.SectorFrameMetadata,
        lifecycleState: Boolean
    )

    abstract fun handleEvent(event: StageState)
}

/** The list's adapter until the screen sets one: no items, nothing to bind. */
class EmptyStageWidgetAdapter : StageWidgetAdapter<StageItemUi>() {
    private val items = MutableLiveData<List<StageItemUi>>(emptyList())

    override fun getItemsLiveData(): LiveData<List<StageItemUi>> = items

    override fun bindModel(model: StageItemUi) = Unit

    override fun createView(parent: ViewGroup): View = View(parent.context)

    override fun bindView(
        view: View,
        itemViewPrev: StageListView.SectorFrameMetadata?,
        itemViewHolder: StageListView.SectorFrameMetadata,
        lifecycleState: Boolean
    ) = Unit

    override fun handleEvent(event: StageState) = Unit
}
