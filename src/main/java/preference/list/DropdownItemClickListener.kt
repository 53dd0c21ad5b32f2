package preference.list

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import presentation.feature.settings2.MenuItem

/**
 * A pick in a settings dropdown's popup: the item's onSelect gets the option at that row (the
 * popup lists the options in order), then the popup closes.
 */
class DropdownItemClickListener(
    private val item: MenuItem,
    private val holder: DropdownTitleHolder,
    private val popupWindow: ListPopupWindow,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val dropdown = item as MenuItem.Element.DropdownItem
        dropdown.onSelect(holder.fragment, dropdown, dropdown.items[position])
        popupWindow.dismiss()
    }
}
