/*
 * Binds a button-type menu element to a single button row. Each bind sets the button's title,
 * enables the button only when the element has a click action, attaches a fresh click listener
 * that knows this holder, and adds television focus handling on TV devices. Link colours come from
 * the page style.
 */
package preference.list

import app.flow3.DeviceClassifier
import app.navigation2.Binding.Holder
import app.talmeno.applyLinkTextColors
import app.ui.accessibility.AccessibilityUtils
import preference.binding.ItemBinding
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

class ButtonHolder(
    val fragment: BaseFragment<*>,
    private val binding: ItemBinding
) : PreferenceViewHolder(binding.root) {

    override fun bind(item: PreferenceItem) {
        super.bind(item)
        val menuItem = item.value
        // PreferenceAdapter sends only view type 4, which maps to ButtonItem, to this holder; any
        // other value here throws IllegalArgumentException.
        require(menuItem is MenuItem.Element.ButtonItem)
        binding.apply {
            button.template = menuItem.title
            // An item with a null onClick still gets a listener below, but the button is disabled.
            button.isEnabled = menuItem.onClick != null
            button.setOnClickListener(ButtonClickListener(menuItem, this@ButtonHolder))
            // Checked on each bind, so the fragment must be attached to a context whenever rows
            // are bound.
            if (DeviceClassifier.isTelevision(fragment.requireContext())) {
                val focusView = root
                focusView?.let {
                    AccessibilityUtils.applyTelevisionFocus(it)
                }
            }
        }
    }

    override fun applyStyle(pageStyle: Holder) {
        pageStyle.applyLinkTextColors(binding.button)
    }
}
