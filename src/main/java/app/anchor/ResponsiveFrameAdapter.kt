/*
 * A RecyclerView adapter for AlbumForegroundPage lists, diffed by ItemDiffCallback through its
 * list-submitting base. It creates AnchorViewHolder rows from AnchorLayoutBinding using a cloned
 * inflater and passes callback along to each holder. On bind, after the base class binds the
 * model, it applies the adapter-wide style, responsive frame and title settings held in its
 * mutable properties. Changing those properties only affects rows bound afterwards, and
 * postRefresh just asks the attached recycler for a new layout.
 */
package app.anchor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album.page.AlbumForegroundPage
import app.album2.ItemDrawable
import app.album2.LayoutParameters
import app.databinding.AnchorLayoutBinding
import app.types.LazyInstance
import app.ui.adapter.DataHolderAdapter
import app.ui.adapter.ListSubmittingAdapter
import app.ui.adapter.ModelViewHolder
import app.ui.inflater.cloneWith
import app.ui.layout.applyMargins
import app.model.PostProcessing
import domain.model.ResponsiveFrame
import app.model.TitleTextLayer

class ResponsiveFrameAdapter(
    context: Context,
    lazy: LazyInstance,
    private val callback: (ItemDrawable) -> Unit
) : ListSubmittingAdapter<AlbumForegroundPage>(DataHolderAdapter.DiffUtilDataHolder(ItemDiffCallback())) {

    /**
     * Set only while the adapter is attached and cleared on detach, so postRefresh does nothing
     * while detached.
     */
    private var recyclerView: RecyclerView? = null

    private var inflater = LayoutInflater.from(context).cloneWith(context, lazy)

    var style: LayoutParameters ? = null
    var responsiveFrame: ResponsiveFrame ? = null
    var titleTemplate: PostProcessing ? = null
    var titleLayer: TitleTextLayer ? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ModelViewHolder<AlbumForegroundPage> {
        val binding = AnchorLayoutBinding.inflate(inflater, parent, false)
        return AnchorViewHolder(binding, inflater, callback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onBindViewHolder(
        holder: ModelViewHolder<AlbumForegroundPage>, position: Int
    ) {
        // The base bind runs first, so the settings below are applied on top of the bound model.
        super.onBindViewHolder(holder, position)
        // Holders always come from onCreateViewHolder, which creates AnchorViewHolder.
        holder as AnchorViewHolder
        val style = style
        holder.itemView.also {
            // With a null style the call is skipped, so a recycled item view keeps its earlier
            // margins.
            if (style != null) it.applyMargins(style)
        }
        // A null frame leaves a recycled holder's previous frame in place.
        responsiveFrame?.let {
            holder.binding.responsive.responsiveFrame = it
        }
        holder.binding.title.setTitleLayer(titleLayer)
        holder.binding.title.setTitleTemplate(titleTemplate)
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        holder.binding.title.visibility =
            if (titleLayer == null) View.INVISIBLE else View.VISIBLE
    }

    fun postRefresh() {
        // The field is read again inside the posted block, so a detach before it runs turns it
        // into a no-op.
        recyclerView
            ?.post { recyclerView?.requestLayout() }
    }

}
