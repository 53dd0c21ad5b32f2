/*
 * Shows releases in a grid on top of ListSubmittingAdapter, with list diffs decided by
 * ReleaseDiffCallback. onCreateViewHolder inflates the wrapped item layout through an inflater
 * that carries the app container, builds the view binding by hand and wraps it in a
 * BindingViewHolder that uses bindReleaseUiModel. Each bind runs the inherited binding first, then
 * copies insetRatio and scaleRatio onto the GridItemLayout root, then sizes the item from
 * columnCountProvider.
 */
package release.grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.kodein.di.DI as LazyInstance
import app.layout.withAppContainer
import app.media.ReleaseUiModel
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DataHolderAdapter
import app.ui.adapter.ListSubmittingAdapter
import app.ui.adapter.ModelViewHolder
import androidx.viewbinding.ViewBindings as ViewFinder
import presentation.databinding.ItemReleaseWrappedBinding
import presentation.feature.grid.widget.GridItemLayout
import presentation.widget.ReleaseView
import release.grid.bindReleaseUiModel

/**
 * Grid adapter for releases.
 *
 * Reuses [ListSubmittingAdapter] mechanics with a focused layout binding.
 */
class ReleaseGridAdapter(
    context: Context,
    appContainer: LazyInstance,
    private val columnCountProvider: () -> Int,
    private val onItemClick: (ReleaseUiModel) -> Unit,
) : ListSubmittingAdapter<ReleaseUiModel>(DataHolderAdapter.DiffUtilDataHolder(ReleaseDiffCallback())) {

    private val inflater: LayoutInflater =
        LayoutInflater.from(context).withAppContainer(context, appContainer)

    /**
     * Read only during binding, so a new value reaches only holders that are bound after the
     * change.
     */
    var insetRatio: Float = 0f
    var scaleRatio: Float = 1f

    override fun onBindViewHolder(
        holder: ModelViewHolder<ReleaseUiModel>,
        position: Int,
    ) {
        bindGridItem(holder, position)
    }

    private fun bindGridItem(
        holder: ModelViewHolder<ReleaseUiModel>,
        position: Int,
    ) {
        // Runs the inherited binding before any of the layout changes below.
        super.onBindViewHolder(holder, position)

        val itemContainerView: View = holder.itemView

        if (itemContainerView is GridItemLayout) {
            itemContainerView.insetRatio = insetRatio
            itemContainerView.scaleRatio = scaleRatio
        }

        // Read the current layout mode
        val columnCount: Int = columnCountProvider()

        // The provider is read on every bind. For example, 0 gives WRAP_CONTENT by MATCH_PARENT,
        // and 1 gives MATCH_PARENT by WRAP_CONTENT.
        val (
            newWidth,
            newHeight
        ) = when (columnCount) {
            0 -> {
                // Wrap the width, fill the height
                ViewGroup.LayoutParams.WRAP_CONTENT to ViewGroup.LayoutParams.MATCH_PARENT
            }

            // Any other count, including 2 or a negative value, returns early. A recycled holder
            // then keeps whatever width and height it had before.
            1 -> {
                // Full-width rows
                ViewGroup.LayoutParams.MATCH_PARENT to ViewGroup.LayoutParams.WRAP_CONTENT
            }

            else -> return
        }

        val layoutParams: ViewGroup.LayoutParams =
            itemContainerView.layoutParams

        // Params are changed and a layout is requested only when they differ, so binding at an
        // unchanged size does not trigger a layout pass.
        if (newWidth != layoutParams.width || newHeight != layoutParams.height) {
            layoutParams.width = newWidth
            layoutParams.height = newHeight
            itemContainerView.requestLayout()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ModelViewHolder<ReleaseUiModel> {
        val itemLayout: View =
            inflater.inflate(R.layout.item_release_wrapped, parent, false)

        // Throws ClassCastException if the layout's root is not a GridItemLayout.
        val rootView: GridItemLayout = itemLayout as GridItemLayout

        // Throws NullPointerException naming the resource if the release view is missing from the
        // inflated layout.
        val releaseView: ReleaseView =
            ViewFinder.findChildViewById(itemLayout, R.id.release_view) as ReleaseView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${itemLayout.resources.getResourceName(R.id.release_view)}"
                )
        val binding: ItemReleaseWrappedBinding =
            ItemReleaseWrappedBinding(rootView, releaseView)

        // Passes the binding, the click callback and bindReleaseUiModel, whose first two
        // parameters take that binding and callback.
        return BindingViewHolder(binding, onItemClick, ::bindReleaseUiModel)
    }

    // Always allow the holder to be recycled
    override fun onFailedToRecycleView(holder: ModelViewHolder<ReleaseUiModel>): Boolean {
        // Returning true lets RecyclerView recycle the holder even when its views still hold
        // transient state.
        return true
    }
}
