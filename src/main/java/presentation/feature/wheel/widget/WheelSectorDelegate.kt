/*
 * Adapts a LiveData list of wheel sectors into sector views and routes their events to constructor
 * callbacks. createView inflates an image sector or a video sector depending on isImageSector and
 * attaches a click listener to the new view. bindView reads the sector at the given index from
 * items and rebinds its player action and visibility only when the selection flag or sector id
 * changes. It then updates radii, selection, focus and focus animation on every call. bindModel
 * and setEventHandler only forward their argument to the click and state callbacks.
 */
package presentation.feature.wheel.widget

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bindings.ItemBinding
import bindings.WheelSectorImageViewBinding
import app.di5.layoutInflater
import app.wheel.gesture.WheelState
import app.listener.ClickDispatcher
import presentation.widget.video.PlayerAction
import wheel2.WheelSectorContract
import binding.BindingBase
import app.wheel.WheelItemUi

class WheelSectorDelegate(
        var isImageSector: Boolean,
        sectorList: MutableLiveData<List<WheelItemUi>>,
        onClick: (model: WheelItemUi) -> Unit,
        val onSectorChanged: (sector: WheelState) -> Unit
) : WheelItemBinder<WheelItemUi>() {

    /**
     * The mutable list passed in is exposed read-only, and items reads through to it, so updates
     * posted to sectorList are what bindView indexes into.
     */
    val sectors: LiveData<List<WheelItemUi>> = sectorList
    val onSectorClick: (model: WheelItemUi) -> Unit = onClick

    override val items: LiveData<List<WheelItemUi>>
        get() = this.sectors

    /**
     * No view binding happens here; the model is handed straight to the click callback.
     */
    override fun bindModel(model: WheelItemUi) {
        return onSectorClick(model)
    }

    override fun createView(parent: ViewGroup): View {

        // isImageSector is a var read on each call, so changing it only affects views created
        // afterwards.
        val binding: BindingBase
        if (isImageSector) {
            val view = parent.layoutInflater.inflate(2131624092, parent, false)
                    ?: throw NullPointerException("rootView")
            val rv = view as WheelSectorImageView
            binding = WheelSectorImageViewBinding(rv)
        } else {
            val view = parent.layoutInflater.inflate(2131624093, parent, false)
                    ?: throw NullPointerException("rootView")
            val rv = view as WheelSectorVideoView
            binding = ItemBinding(rv, rv, 1)
        }

        binding.root.setOnClickListener(ClickDispatcher(this, 8))
        return binding.root
    }

    override fun setEventHandler(sector: WheelState) {
        return onSectorChanged(sector)
    }

    override fun bindView(
            view: View,
            oldSelection: WheelListView.SectorFrameMetadata?,
            newSelection: WheelListView.SectorFrameMetadata,
            innerRadius: Float,
            outerRadius: Float,
            focused: Boolean
    ) {

        // Every view passed in must implement WheelSectorContract, or this cast throws
        // ClassCastException.
        view as WheelSectorContract

        val selected = newSelection.isSelected
        // The sector content is only rebound when the selection state or the sector identity changed.
        if (oldSelection == null
                || selected != oldSelection.isSelected
                || newSelection.id != oldSelection.id) {

            // Throws if the items are not loaded; the index from newSelection must be within the current
            // item list.
            val sector = items.value!![newSelection.index]
            // A selected sector gets Start and an unselected one gets Stop. For example,
            // deselecting a sector with an unchanged id sends a single Stop, and later binds with
            // the same state send nothing.
            view.setAction(if (selected) PlayerAction.Start(sector) else PlayerAction.Stop(sector))

            view.setVisibility(if (sector.visible) View.VISIBLE else View.INVISIBLE)
        }

        // Geometry and the selection and focus flags are applied on every bind, even when the
        // content rebind above was skipped.
        view.innerRadius = innerRadius
        view.outerRadius = outerRadius

        view.sectorSelected = selected
        view.sectorFocused = focused

        // This is a reference comparison, so the animation is reassigned only when a different
        // object, or null, arrives.
        if (view.sectorFocusAnimation !== newSelection.data?.value?.focusAnimation) {
            view.sectorFocusAnimation = newSelection.data?.value?.focusAnimation
        }
    }
}
