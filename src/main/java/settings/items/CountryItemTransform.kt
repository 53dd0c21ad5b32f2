/*
 * Builds a country dropdown from a country list and the code of the selected country. Each country
 * becomes an option titled with its display name and carrying the country itself. The base item's
 * title becomes the selected code, and invoking the object as a function delegates to transform.
 */
package settings.items

import app.model.Template
import domain.repository.Country
import presentation.feature.settings2.MenuItem

internal class CountryItemTransform(private val setting: MenuItem.Element.DropdownItem) :
    suspend (Iterable<Country>, String) -> MenuItem.Element.DropdownItem {

    /** As combine calls it: the countries and the chosen country's code. */
    override suspend fun invoke(items: Iterable<Country>, selectedItemId: String) = transform(items, selectedItemId)

    fun transform(
        items: Iterable<Country>,
        selectedItemId: String
    ): MenuItem.Element.DropdownItem {
        val options = items.map { country ->
            MenuItem.Element.DropdownItem.DropdownOption(
                title = country.displayName,
                value = country
            )
        }

        return setting.copy(
            title = Template(selectedItemId),
            items = options
        )
    }
}
