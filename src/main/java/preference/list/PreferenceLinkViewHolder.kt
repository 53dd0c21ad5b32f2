package preference.list

import app.navigation2.Binding
import app.talmeno.IntValueFunction
import app.talmeno.applyRippleBackground
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applySwitchColors
import app.ui.binding.LinkSwitchBinding2
import app.web.AccessibilityUtils
import app.flow3.DeviceClassifier
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

class PreferenceLinkViewHolder(
    private val fragment: BaseFragment<*>,
    private val binding: LinkSwitchBinding2
) : PreferenceViewHolder(binding.root) {

    override fun bind(
        item: PreferenceItem
    ) {
        super.bind(item)

        val switchItem = item.value
        // Only switch items are valid here; any other item throws IllegalArgumentException.
        require(switchItem is MenuItem.Element.SwitchItem)

        binding.linkSwitch.apply {
            //disable broadcast
            onCheckedChangeListener = null

            template = switchItem.title
            switchView.isChecked = switchItem.isChecked

            // A switch without a toggle handler is still shown but cannot be changed.
            val isEnabled = switchItem.onToggle != null

            this.isEnabled = isEnabled
            switchView.isEnabled = isEnabled

            // Attached last, so setting isChecked above does not reach a listener while the row is
            // rebound.
            onCheckedChangeListener = CheckedChangeListener(switchItem, this@PreferenceLinkViewHolder)
        }

        // On television devices the root is also made focusable.
        if (DeviceClassifier.isTelevision(fragment.requireContext())) {
            AccessibilityUtils.makeFocusable(binding.root)
        }
    }

    override fun applyStyle(pageStyle: Binding.Holder) {
        binding.linkSwitch.apply {
            applySecondaryTextStyle(pageStyle, titleTextView)
            applySwitchColors(pageStyle, switchView, IntValueFunction)
        }

        binding.root.apply {
            applyRippleBackground(pageStyle, this)
        }
    }
}
