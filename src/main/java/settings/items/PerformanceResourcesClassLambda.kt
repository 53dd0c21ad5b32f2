package settings.items

import app.model.Template
import presentation.feature.settings2.MenuItem

class PerformanceResourcesClassLambda(private val item: MenuItem.Element.DropdownItem) {
    suspend operator fun invoke(selectedTitle: String, options: List<String>): MenuItem.Element.DropdownItem {
        // Builds a new item from the wrapped one, replacing both the title and the option list (each
        // option names itself: its value and its title are the same text).
        return item.copy(title = Template(selectedTitle), items = options.map { MenuItem.Element.DropdownItem.DropdownOption(it, it) })
    }
}
