/*
 * Adapts a LiveData list of stage items to the stage list widget by creating image or video sector
 * views and binding selection, focus and layout metadata to them. Clicks and sector events are
 * passed to the two callbacks given at construction. bindView reads item data from that same
 * LiveData at the index held in the metadata.
 */
package presentation.feature.stage.widget

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import app.gesture.StageState
import app.di5.layoutInflater
import binding.StageSectorImageHolder
import bindings.ItemBinding as StageSectorVideoHolder
import presentation.widget.video.PlayerAction
import stage.StageItemUi
import stage.sector.SectorVideoView
import app.listener.ClickDispatcher

class StageSectorAdapter(
    private val itemsLiveData: MutableLiveData<List<StageItemUi>>,
    private val onItemClick: (StageItemUi) -> Unit,
    private val onSectorEvent: (StageState) -> Unit
) : StageWidgetAdapter<StageItemUi>() {
    override fun getItemsLiveData(): LiveData<List<StageItemUi>> = itemsLiveData
    /**
     * This flag is read on each createView call, so changing it only affects views created
     * afterwards.
     */
    var useImageSectors: Boolean = true
    override fun bindModel(model: StageItemUi) {
        onItemClick.invoke(model)
    }

    override fun createView(parent: ViewGroup): View {
        val binding: ViewBinding
        // Layouts are referenced by their raw resource ids.
        if (useImageSectors) {
            // A null inflation result is reported as a NullPointerException naming rootView, and
            // the cast requires the inflated root to be the matching sector view type.
            val view = parent.layoutInflater.inflate(2131624089, parent, false)
                ?: throw NullPointerException("rootView")
            binding = StageSectorImageHolder(view as StageSectorImageView)
        } else {
            val view = parent.layoutInflater.inflate(2131624090, parent, false)
                ?: throw NullPointerException("rootView")
            val videoView = view as StageSectorVideoView
            binding = StageSectorVideoHolder(videoView, videoView, 1)
        }
        binding.root.setOnClickListener(ClickDispatcher(this, 5))
        return binding.root
    }

    override fun bindView(
        view: View,
        itemViewPrev: StageListView.SectorFrameMetadata?,
        itemViewHolder: StageListView.SectorFrameMetadata,
        lifecycleState: Boolean
    ) {
        // The cast requires every bound view to be a SectorVideoView.
        val videoPlayer = view as SectorVideoView
        val isItemSelected = itemViewHolder.isSelected
        // The playback action and visibility are refreshed only on a first bind, a change of
        // selection or a different item id, so rebinding the same selected item does not start it
        // again.
        if (itemViewPrev == null || isItemSelected != itemViewPrev.isSelected || itemViewHolder.id != itemViewPrev.id) {
            // Throws if the items LiveData has no value; index must lie within the list.
            val items = getItemsLiveData().value!!
            val item = items[itemViewHolder.index]
            val playerAction =
                if (isItemSelected) PlayerAction.Start(item)
                else PlayerAction.Stop(
                    item
                )
            videoPlayer.setAction(playerAction)
            view.visibility = if (item.visible) View.VISIBLE else View.INVISIBLE
        }
        // The selection and focus flags are pushed on every bind, whatever changed.
        videoPlayer.sectorSelected = isItemSelected
        videoPlayer.sectorFocused = lifecycleState
        val sectorLayout = videoPlayer.sectorLayout
        val layout = itemViewHolder.layout
        // The layouts are compared by reference, so the view's layout is reassigned only when a
        // different layout object arrives.
        if (sectorLayout !== layout) {
            videoPlayer.sectorLayout = layout
        }
    }

    override fun handleEvent(event: StageState) {
        onSectorEvent.invoke(event)
    }
}
