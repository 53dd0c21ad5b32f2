/*
 * Binds a switch menu item row. It checks that the item is a SwitchItem, then sets the title and
 * checked state with the listener detached, so the update does not fire a toggle. After that it
 * enables the row only when a toggle handler exists and reattaches a listener for the item. On a
 * television device it also applies television focus handling.
 */
package preference.list

import app.navigation2.Binding
import app.talmeno.IntValueFunction
import app.talmeno.applyRippleBackground
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applySwitchColors
import preference.binding.LinkSwitchBinding2
import app.ui.accessibility.AccessibilityUtils
import app.flow3.DeviceClassifier
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

class PreferenceLinkViewHolder(
    val fragment: BaseFragment<*>,
    private val binding: LinkSwitchBinding2
) : PreferenceViewHolder(binding.root) {

    override fun bind(
        item: PreferenceItem
    ) {
        super.bind(item)

        val switchItem = item.value
        // Any other item type throws IllegalArgumentException.
        require(switchItem is MenuItem.Element.SwitchItem)

        binding.linkSwitch.apply {
            //disable broadcast
            setOnCheckedChangeListener(null)

            template = switchItem.title
            switchView.isChecked = switchItem.isChecked

            // A null onToggle disables both the row and its switch.
            val isEnabled = switchItem.onToggle != null

            this.isEnabled = isEnabled
            switchView.isEnabled = isEnabled

            setOnCheckedChangeListener(CheckedChangeListener(switchItem, this@PreferenceLinkViewHolder))
        }

        if (DeviceClassifier.isTelevision(fragment.requireContext())) {
            AccessibilityUtils.applyTelevisionFocus(binding.root)
        }
    }

    override fun applyStyle(pageStyle: Binding.Holder) {
        binding.linkSwitch.apply {
            pageStyle.applySecondaryTextStyle(titleTextView)
            pageStyle.applySwitchColors(switchView, IntValueFunction)
        }

        binding.root.apply {
            pageStyle.applyRippleBackground(this)
        }
    }
}
