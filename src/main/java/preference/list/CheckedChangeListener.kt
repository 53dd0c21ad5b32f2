package preference.list

import android.widget.CompoundButton
import presentation.feature.settings2.MenuItem

/** A settings switch's change: the item's own toggle, run on the holder's fragment. */
class CheckedChangeListener(
    private val item: MenuItem.Element.SwitchItem,
    private val holder: PreferenceLinkViewHolder,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        item.onToggle?.invoke(holder.fragment, item)
    }
}
