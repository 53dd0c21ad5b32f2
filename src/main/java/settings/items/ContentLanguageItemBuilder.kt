/*
 * Turns a list of content languages into a copy of the given dropdown item. Every language becomes
 * an option, flagged selected when its code equals the selected code. The title stacks a label
 * above a fixed resource string, separated by a blank line.
 */
package settings.items

import android.content.Context
import app.language.ContentLanguage
import app.model.LanguageCode
import app.model.Template
import app.model.TemplateComposite
import app.util.listOfElements
import presentation.feature.settings2.MenuItem

class ContentLanguageItemBuilder(
    private val context: Context,
    private val owner: MenuItem.Element.DropdownItem,
    private val fallback: Template,
) {

    suspend fun build(
        selected: LanguageCode,
        items: List<ContentLanguage>,
    ): MenuItem.Element.DropdownItem? {
        val options = items.map { language ->
            MenuItem.Element.DropdownItem.DropdownOption(
                ContentLanguage.Selectable(language, language.code == selected.code),
                language.name
            )
        }

        val current = items.find { it.code == selected.code }
        // With no match, the label is the fallback. A match among two or more languages uses that
        // language's name. A lone matching language yields null, so build returns null.
        val label: Template? =
            when {
                current == null -> fallback
                items.size > 1 -> Template(current.name)
                else -> null
            }

        return label?.let {
            owner.copy(
                title = TemplateComposite(
                    spacer = "\n\n",
                    items = listOfElements(
                        label,
                        Template(context.getString(R.string.settings_content_by_language))
                    )
                ),
                items = options
            )
        }
    }
}
