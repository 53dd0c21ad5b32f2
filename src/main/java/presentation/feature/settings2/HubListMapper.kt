/*
 * Converts combined hub entries into preference items in order, skipping entries whose menu item
 * is null, such as each source's leading placeholder.
 */
package presentation.feature.settings2

import app.navigation2.Binding
import parental.ParentalSettingsScreen.ParentalSettingsItem
import preference.list.PreferenceItem

class HubListMapper {
    suspend operator fun invoke(
        items: List<Triple<ParentalSettingsItem, Int, MenuItem?>>,
        resolver: Binding.Holder
    ): List<PreferenceItem> {
        return items.mapNotNull {
            it.third?.let { menuItem -> PreferenceItem(menuItem, resolver) }
        }
    }

}
