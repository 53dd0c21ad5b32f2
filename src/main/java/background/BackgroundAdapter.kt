/*
 * Shows AlbumBackgroundPage items in a RecyclerView. Each page's layers are bound as stateful
 * visual models into one widget, and the page's seam view is placed next to them. A widget is
 * resumed only while it is visible and resumeEnabled is set. Pausing a widget snapshots its models
 * into savedStates, keyed by adapter position, and a later bind at that position reuses the
 * snapshot if the layers still match. saveState parcels those snapshots into a Bundle that the
 * constructor reads back. visibleRange and updatePriorityOffsets need the adapter to be attached,
 * because they read the stored recyclerView's LinearLayoutManager.
 */
package background

import app.album.page.AlbumBackgroundPage
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.util.keyIterator
import androidx.core.util.set
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.BackgroundItemBinding
import app.album2.LayoutParameters
import app.album.BackgroundOrientationReference
import app.di5.applyMargins
import app.di5.layoutInflater as inflater
import app.flow3.ReversibleMap
import app.background.BackgroundType
import app.background.StatefulVisualModel

class BackgroundAdapter(
    savedState: Bundle?,
    private val orientation: BackgroundOrientationReference
) : ListAdapter<AlbumBackgroundPage, RecyclerView.ViewHolder>(BackgroundDiffCallback()) {

    /**
     * Maps each distinct list of layer types to a view type id, filled in lazily by
     * getItemViewType.
     */
    private val typeIds = ReversibleMap<List<BackgroundType>, Int>()

    /**
     * Snapshots of paused widgets, keyed by adapter position: applyResumed writes them, and
     * onBindViewHolder and saveState read them.
     */
    private val savedStates: SparseArray<BackgroundViewHolder.State>

    /**
     * Set and cleared by the attach and detach callbacks; visibleRange and updatePriorityOffsets
     * reach the layout manager through it.
     */
    var recyclerView: RecyclerView? = null
    var layoutParameters: LayoutParameters? = null
    /**
     * While false, binds and priority updates keep every widget paused and every priority offset
     * at 0.
     */
    var resumeEnabled = false

    init {
        // Uses the same key that saveState writes under; a missing bundle or key leaves
        // savedStates empty.
        val state = savedState?.getParcelable<SavedState>("BackgroundAdapter::states")

        val savedStates = SparseArray<BackgroundViewHolder.State>()

        if (savedState != null) {
            state?.list?.forEach {
                savedStates[it.key] = BackgroundViewHolder.State(it.models)
            }
        }

        this.savedStates = savedStates
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    // Each distinct list of background types gets its own view type.
    override fun getItemViewType(i: Int): Int {
        val key = currentList[i].layers.map { it.getType() }

        // A key not seen before gets the map's current size as its id and is stored, so any later
        // page with the same type list gets that same id.
        return typeIds[key] ?: typeIds.size.also { typeIds[key] = it }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // The view type is not used here, because every type inflates the same item layout.
        val binding = BackgroundItemBinding.inflate(parent.inflater, parent, false)

        return BackgroundViewHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        holder as BackgroundViewHolder

        // Reapplies the resumed state when a holder is reattached, which can happen without a
        // rebind.
        val resumed = visibleRange().contains(holder.bindingAdapterPosition)

        applyResumed(holder, resumed && resumeEnabled)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BackgroundViewHolder

        val page = currentList[position]

        val resumed = visibleRange().contains(holder.bindingAdapterPosition)

        var state = savedStates[position]

        val layers = page.layers

        // A saved state is only reused when it still describes exactly the same layers.
        if (state != null) {
            val savedModels = state.statefulVisualModels

            // Example: layers [A, B] keep a state saved for [A, B], but a state saved for [B, A]
            // or for [A] is dropped and the layers bind fresh.
            if (layers.size != savedModels.size) {
                state = null
            } else if (!savedModels.indices.all { savedModels[it].visualModel == layers[it] }) {
                state = null
            }
        }

        // Each layer takes the state of the first saved model equal to it, or null when no state
        // was kept.
        val models = layers.map { model ->
            StatefulVisualModel(
                visualModel = model,
                state = state?.statefulVisualModels?.find { it.visualModel == model }?.state
            )
        }

        val binding = holder.binding

        binding.widget.visualModelList = models

        binding.seam.apply {
            // The seam stays hidden until the seam parallax transformer positions it; the tag
            // carries the page's seam, which the transformer reads back.
            visibility = View.GONE
            setLink(page.seam?.imageLink)
            setTag(R.id.data_tag, page.seam)
        }

        // Re-sends the widget's current resumed value after the model list changed; applyResumed
        // below then switches it only if the value differs.
        binding.widget.setResumed(binding.widget.resumedState.value)

        applyResumed(holder, resumed && resumeEnabled)

        val layoutParameters = layoutParameters

        if (layoutParameters != null) {
            holder.itemView.applyMargins(layoutParameters)
        }

        // -2 and -1 are the ViewGroup.LayoutParams WRAP_CONTENT and MATCH_PARENT values.
        // Orientation 0 wraps the width and fills the height, 1 does the reverse, and any other
        // value ends the bind before the seam is sized.
        val (layoutWidth, layoutHeight) = when (orientation.invoke()) {
            0 -> {
                -2 to -1
            }
            1 -> {
                -1 to -2
            }
            else -> return
        }

        val seam = binding.seam

        // Requests a layout only when the size actually changes, so an unchanged bind triggers no
        // layout pass.
        if (layoutWidth != seam.layoutParams.width || layoutHeight != seam.layoutParams.height) {
            seam.layoutParams.width = layoutWidth
            seam.layoutParams.height = layoutHeight
            seam.requestLayout()
        }
    }

    /**
     * @see recyclerView
     */
    fun visibleRange() = (recyclerView!!.layoutManager as LinearLayoutManager)
        .run { IntRange(findFirstVisibleItemPosition(), findLastVisibleItemPosition()) }

    /**
     * Returns null when no widget was ever paused; otherwise the bundle holds one Entry per saved
     * position.
     */
    fun saveState(): Bundle? {
        val entries = savedStates.keyIterator()
            .asSequence()
            .map {
                val holderState = savedStates[it]

                SavedState.Entry(
                    key = it,
                    models = holderState.statefulVisualModels
                )
            }
            .toList()

        if (entries.isEmpty()) {
            return null
        }

        return bundleOf(
            "BackgroundAdapter::states" to SavedState(entries)
        )
    }

    fun applyResumed(holder: BackgroundViewHolder, resumed: Boolean) {
        val binding = holder.binding

        // Does nothing when the widget is already in the requested state, so repeated calls take
        // no new snapshot.
        if (binding.widget.resumedState.value == resumed) {
            return
        }

        if (!resumed) {
            // Takes the snapshot before pausing, under the current adapter position, so a later
            // bind at that position can restore it.
            val state = BackgroundViewHolder.State(binding.widget.visualModelList)

            savedStates[holder.bindingAdapterPosition] = state
        }

        binding.widget.setResumed(resumed)
    }

    fun updatePriorityOffsets() {
        if (itemCount == 0) return

        val recyclerView = recyclerView ?: return

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // Completely visible items get priority offset 1, while partly visible items still resume
        // through visibleRange but keep offset 0. Example: with items 3 to 5 visible and only 4
        // fully shown, item 4 gets offset 1, items 3 and 5 get 0, and all three are resumed.
        val firstItem = layoutManager.findFirstCompletelyVisibleItemPosition()

        val lastItem = layoutManager.findLastCompletelyVisibleItemPosition()

        val focused = visibleRange()

        for (index in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(index)) as BackgroundViewHolder

            val position = holder.bindingAdapterPosition

            // A holder with no adapter position is skipped and left untouched.
            if (position == -1) continue

            val priorityOffset = if (
                firstItem <= position
                && position <= lastItem
                && resumeEnabled
            ) 1 else 0

            holder.binding.widget.priorityOffsetFlow.value = priorityOffset

            val resumed = focused.contains(position) && resumeEnabled

            applyResumed(holder, resumed)
        }
    }

    data class SavedState(
        val list: List<Entry>
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Writes the count and then each Entry inline rather than through writeParcelable, so
         * CREATOR.createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(list.size)
            for (element in list) {
                element.writeToParcel(dest, flags)
            }
        }

        data class Entry(
            val key: Int,
            val models: List<StatefulVisualModel>
        ) : Parcelable {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes the key, the model count and then each model as a parcelable;
                // createFromParcel reads them back in the same order.
                dest.writeInt(key)
                dest.writeInt(models.size)
                for (model in models) {
                    dest.writeParcelable(model, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<Entry> {
                override fun createFromParcel(parcel: Parcel): Entry {
                    val key = parcel.readInt()
                    val size = parcel.readInt()
                    val models = ArrayList<StatefulVisualModel?>(size)
                    for (index in 0 until size) {
                        // Resolves the model class through Entry's class loader.
                        models.add(parcel.readParcelable(Entry::class.java.classLoader))
                    }
                    return Entry(
                        key = key,
                        models = models as List<StatefulVisualModel>
                    )
                }

                override fun newArray(size: Int): Array<Entry?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                val size = parcel.readInt()
                val list = ArrayList<Entry>(size)
                for (index in 0 until size) {
                    // Reads each entry through Entry.CREATOR directly, matching the inline writes.
                    list.add(Entry.CREATOR.createFromParcel(parcel))
                }
                return SavedState(
                    list = list
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
