/*
 * Binds an action element, view type 5, as a row with a title, an optional summary and an icon.
 * The icon is shown and the row is enabled only when the element has a click action, and that
 * action receives the fragment and the element itself. On TV devices the row gets television focus
 * handling.
 */
package preference.list

import androidx.core.view.isVisible
import app.flow3.DeviceClassifier
import app.navigation2.Binding.Holder
import app.talmeno.applyImageTintOnSurface
import app.talmeno.applyRippleBackground
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applyTextStyle
import app.ui.accessibility.AccessibilityUtils
import preference.binding.TitleSummaryBinding
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

class TitleSummaryHolder(
    private val fragment: BaseFragment<*>,
    private val binding: TitleSummaryBinding
) : PreferenceViewHolder(binding.root) {

    override fun bind(item: PreferenceItem) {
        super.bind(item)
        val menuItem = item.value
        // Any other item type throws IllegalArgumentException.
        require(menuItem is MenuItem.Element.ActionItem)
        binding.apply {

            title.template = menuItem.title
            summary.isVisible = menuItem.subTitle != null
            summary.template = menuItem.subTitle
            // The icon is visible exactly when the row is clickable, so an item with a null
            // onClick shows neither the icon nor click feedback.
            icon.isVisible = menuItem.onClick != null
            root.isEnabled = menuItem.onClick != null
            // The lambda reads onClick at click time; when it is null, a click does nothing.
            root.setOnClickListener { menuItem.onClick?.invoke(fragment, menuItem) }
            if (DeviceClassifier.isTelevision(fragment.requireContext())) {
                val focusView = root
                focusView?.let {
                    AccessibilityUtils.applyTelevisionFocus(it)
                }
            }
        }
    }

    /**
     * Runs only when the page style instance changes. The ripple background on the root gives the
     * enabled row its press feedback.
     */
    override fun applyStyle(pageStyle: Holder) {
        val binding = binding
        pageStyle.applySecondaryTextStyle(binding.title)
        pageStyle.applyImageTintOnSurface(binding.icon)
        pageStyle.applyTextStyle(binding.summary)
        pageStyle.applyRippleBackground(binding.root)
    }
}
