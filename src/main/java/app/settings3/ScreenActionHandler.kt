package app.settings3

import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.settings2.MenuItem.Element.ButtonItem
import parental.ParentalSettingsScreen.ParentalSettingsItem.PageButtonItem

/**
 * Button taps of the settings pages, merged by kind. Kind 4 is a page button
 * (app.feature.settings.ComplexSettingsHub): it opens the button's parental area page.
 */
class ScreenActionHandler(
    private val model: Any,
    private val kind: Int,
) : (BaseFragment<*>, ButtonItem) -> Boolean {

    override fun invoke(fragment: BaseFragment<*>, button: ButtonItem): Boolean = when (kind) {
        4 -> {
            fragment.send(NavigationEvent.NavigateModel((model as PageButtonItem).page))
            // The tap is always reported as handled.
            true
        }
        else -> throw IllegalArgumentException("ScreenActionHandler kind $kind")
    }
}
