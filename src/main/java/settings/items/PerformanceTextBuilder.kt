/*
 * Copies the owner dropdown item with the given text as its title and the given options as its
 * items.
 */
package settings.items

import app.model.Template
import presentation.feature.settings2.MenuItem

class PerformanceTextBuilder(
  private val owner: MenuItem.Element.DropdownItem,
) {

  suspend fun build(
    text: String,
    options: List<MenuItem.Element.DropdownItem.DropdownOption>
  ) =
    owner.copy(
      title = Template(text),
      items = options
    )
}
