/*
 * Binds a dropdown element as a clickable row showing a title and an optional summary. A click on
 * the row opens the option popup through DropdownClickListener, which reads this holder's fragment
 * and page style when the click happens. On TV devices the row also gets television focus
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
import preference.binding.DropdownTitleBinding
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem

/**
 * The fragment is public because DropdownClickListener uses it to get the popup's context.
 */
class DropdownTitleHolder(
    val fragment: BaseFragment<*>,
    private val binding: DropdownTitleBinding
) : PreferenceViewHolder(binding.root) {

    override fun bind(item: PreferenceItem) {
        super.bind(item)
        val menuItem = item.value
        // View type 6 is the only route here; an item of another type throws
        // IllegalArgumentException.
        require(menuItem is MenuItem.Element.DropdownItem)

        binding.apply {
            title.template = menuItem.title
            // When there is no subtitle, the summary is hidden rather than left blank and taking
            // up space.
            summary.isVisible = menuItem.subTitle != null
            summary.template = menuItem.subTitle

            // A new listener is made on each bind, so a recycled row always opens the options of
            // the item it now shows.
            val listener = DropdownClickListener(this@DropdownTitleHolder, menuItem)
            root.setOnClickListener(listener)

            if (DeviceClassifier.isTelevision(fragment.requireContext())) {
                val focusView = root
                focusView?.let {
                    AccessibilityUtils.applyTelevisionFocus(it)
                }
            }
        }
    }

    /**
     * Runs only when the page style instance changes, not on every bind. The title uses the
     * secondary text style and the summary uses the primary text style.
     */
    override fun applyStyle(pageStyle: Holder) {
        val binding = binding
        pageStyle.applySecondaryTextStyle(binding.title)
        pageStyle.applyImageTintOnSurface(binding.icon)
        pageStyle.applyTextStyle(binding.summary)
        pageStyle.applyRippleBackground(binding.root)
    }
}
