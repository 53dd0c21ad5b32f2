/*
 * Maps each MenuItem in the submitted PreferenceItem list to a view type and builds the matching
 * holder for that type. Built-in element kinds use small fixed numbers from 0 to 6. Custom items
 * use their layout resource id, which onCreateViewHolder inflates directly. Each holder then
 * checks that the item it is given matches its kind, so the two tables here must stay in step.
 * Diffing uses PreferenceItemDiffCallback.
 */
package preference.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import app.ui.adapter.ListSubmittingAdapter
import app.ui.adapter.ModelViewHolder
import preference.binding.DropdownTitleBinding
import preference.binding.FrameBinding
import preference.binding.ItemBinding
import preference.binding.LinkSwitchBinding2
import preference.binding.TitleLabelBinding
import preference.binding.TitleSummaryBinding
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

class PreferenceAdapter(context: Context, private val fragment: BaseFragment<*>) :
    ListSubmittingAdapter<PreferenceItem>(DiffUtilDataHolder(PreferenceItemDiffCallback())) {

    private val inflater = LayoutInflater.from(context)

    override fun getItemViewType(position: Int): Int {
        // The RecyclerView only asks for positions inside the current list, so the index is in
        // range.
        val item = dataHolder.getItems()[position].value
        return when (item) {
            is MenuItem.NoItem -> 0
            is MenuItem.Element -> {
                // Because this when is an expression with no else branch, a new Element subtype
                // fails to compile until it gets a view type here and a holder below.
                when (item) {
                    is MenuItem.Element.CustomItem<*> -> item.layoutRes
                    is MenuItem.Element.InfoItem -> 2
                    is MenuItem.Element.SwitchItem -> 3
                    is MenuItem.Element.ButtonItem -> 4
                    is MenuItem.Element.ActionItem -> 5
                    is MenuItem.Element.DropdownItem -> 6
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder<PreferenceItem> {
        val fragment = fragment
        val inflater = inflater
        val holder = when (viewType) {
            // No item kind produces 1, so this branch only fires if a custom layout resource were
            // 1. Generated Android resource ids are far above 6.
            1 -> throw IllegalArgumentException()
            2 -> TitleLabelHolder(fragment, TitleLabelBinding.inflate(inflater, parent, false))
            // For example, a SwitchItem gives type 3 and gets a PreferenceLinkViewHolder over
            // LinkSwitchBinding2.
            3 -> PreferenceLinkViewHolder(fragment, LinkSwitchBinding2.inflate(inflater, parent, false))
            4 -> ButtonHolder(fragment, ItemBinding.inflate(inflater, parent, false))
            5 -> TitleSummaryHolder(fragment, TitleSummaryBinding.inflate(inflater, parent, false))
            6 -> DropdownTitleHolder(fragment, DropdownTitleBinding.inflate(inflater, parent, false))
            0 -> FrameHolder(fragment, FrameBinding.inflate(inflater, parent, false))
            else -> {
                // Custom items use their layout resource as the view type
                CustomViewHolder(fragment, inflater.inflate(viewType, parent, false))
            }
        }
        return holder
    }
}
