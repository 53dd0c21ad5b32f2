/*
 * RecyclerView adapter for the GarneLin list that maps headers to view type 1 and files to view
 * type 2. For each type it inflates the matching binding and wraps it in a BindingViewHolder. That
 * holder's binder casts the item to its subtype and passes it to bindGarneLinHeader or
 * bindGarneLinFile. Every row gets one shared click handler that forwards to the caller's action
 * handler. The view types returned by getItemViewType and the branches of onCreateViewHolder must
 * stay in step.
 */
package garnelin

import app.ui.adapter.BindingAdapter
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DataHolderAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.adapter.ModelViewHolder
import binder.createViewBinder
import databinding.ItemAssetPatchBinding
import databinding.ItemAssetPatchFileBinding
import app.garnelin.GarneLinItem

class GarneLinAdapter(
    context: Context,
    dataHolderAdapter: DataHolderAdapter.DiffUtilDataHolder<GarneLinItem>,
    actionHandler: (View) -> Unit,
) : BindingAdapter<GarneLinItem>(dataHolderAdapter) {

    private val inflater = LayoutInflater.from(context)
    /**
     * Wraps the caller's handler once, so every view holder receives the same lambda instance.
     */
    private val clickHandler: (View) -> Unit = { actionHandler(it) }

    /**
     * This when has no else branch, so a new GarneLinItem subtype will not compile until it is
     * mapped here.
     */
    override fun getItemViewType(position: Int): Int = when (dataHolder.getItems()[position]) {
        is GarneLinItem.HeaderItem -> 1
        is GarneLinItem.FileItem -> 2
    }

    /**
     * Type 1 yields a header holder and type 2 a file holder; any other value throws, so a new
     * view type needs a branch here as well.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder<GarneLinItem> = when (viewType) {
        1 -> {
            ItemAssetPatchBinding.inflate(inflater, parent, false)
                .let {
                    BindingViewHolder(
                        binding = it,
                        callback = clickHandler,
                        viewHolder = createViewBinder(
                            { item: GarneLinItem -> item as GarneLinItem.HeaderItem },
                            ::bindGarneLinHeader,
                        )
                    )
                }
        }

        2 -> {
            ItemAssetPatchFileBinding.inflate(inflater, parent, false)
                .let {
                    BindingViewHolder(
                        binding = it,
                        callback = clickHandler,
                        viewHolder = createViewBinder(
                            { item: GarneLinItem -> item as GarneLinItem.FileItem },
                            ::bindGarneLinFile,
                        )
                    )
                }
        }

        else -> throw IllegalStateException()
    }
}
