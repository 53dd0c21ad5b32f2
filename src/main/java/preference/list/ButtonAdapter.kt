/*
 * Supplies a list of PreferenceTagHolder values where every row, whatever its view type, is a
 * PreferenceButtonViewHolder over an inflated LinkTextButtonBinding. List updates are diffed with
 * ButtonItemDiffCallback.
 */
package preference.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import app.ui.adapter.ListSubmittingAdapter
import app.ui.adapter.ModelViewHolder
import preference.binding.LinkTextButtonBinding
import presentation.core.fragment.BaseFragment

class ButtonAdapter(context: Context, private val fragment: BaseFragment<*>) :
    ListSubmittingAdapter<PreferenceTagHolder>(DiffUtilDataHolder(ButtonItemDiffCallback())) {

    /**
     * Built once from the constructor context and reused for every row inflation.
     */
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder<PreferenceTagHolder> {
        // Passing false leaves attaching the view to the RecyclerView.
        val binding = LinkTextButtonBinding.inflate(inflater, parent, false)
        return PreferenceButtonViewHolder(fragment, binding)
    }
}
