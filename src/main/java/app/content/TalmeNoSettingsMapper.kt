/*
 * Turns decoded TalmeNoSettings into a ParentalSettingsScreen by converting each available setting
 * into the matching ParentalSettingsItem and dropping those it cannot build. Text fields are
 * wrapped in Template. Items that open a page go through pageOf, which matches the page kind to a
 * Binding.Page.Kind by enum name.
 */
package app.content

import app.navigation2.Binding
import app.model.Template
import link.Link
import parental.ParentalSettingsScreen
import parental.ParentalSettingsScreen.ParentalSettingsItem
import pelvorix.asset.serialization.Page
import pelvorix.asset.serialization.TalmeNoSettings
import pelvorix.asset.serialization.TalmeNoSettingsEntity

internal class TalmeNoSettingsMapper(
    private val parent: Link
) {

    /**
     * The output keeps the order of input.availableSettings. An AccountRegistration or PageButton
     * item is dropped when pageOf finds no matching kind. A VariableSwitch is dropped unless its
     * variable has the "custom:" prefix. A Generic item is always kept, with only its type as id.
     * An empty settings list gives a screen with no items.
     */
    fun map(input: TalmeNoSettings): ParentalSettingsScreen =
        ParentalSettingsScreen(
            items = input.availableSettings.mapNotNull { item ->
                when (item) {
                    is TalmeNoSettingsEntity.Item.AccountRegistration -> ParentalSettingsItem.AccountRegistrationItem(
                        id = item.type,
                        buttonTitle = Template(item.buttonTitle),
                        headline = item.headline?.let { Template(it) },
                        page = pageOf(item.page) ?: return@mapNotNull null
                    )

                    is TalmeNoSettingsEntity.Item.Generic -> ParentalSettingsItem.GenericItem(
                        id = item.type
                    )

                    is TalmeNoSettingsEntity.Item.PageButton -> ParentalSettingsItem.PageButtonItem(
                        id = item.type,
                        buttonTitle = Template(item.buttonTitle),
                        headline = item.headline?.let { Template(it) },
                        page = pageOf(item.page) ?: return@mapNotNull null
                    )

                    is TalmeNoSettingsEntity.Item.VariableSwitch -> when {
                        // A variable such as "custom:sound" is kept unchanged as the switch's
                        // variable. A variable without the prefix drops the whole item rather than
                        // producing a switch.
                        item.variable.startsWith("custom:") -> ParentalSettingsItem.VariableSwitchItem(
                            id = item.type,
                            title = Template(item.title),
                            variable = item.variable,
                            onValue = item.onValue,
                            offValue = item.offValue
                        )

                        else -> return@mapNotNull null
                    }
                }
            }
        )

    // The parental area page a button opens: the page kind of the same name (web or settings), else none.
    private fun pageOf(page: Page): Binding.Page? =
        Binding.Page.Kind.entries.firstOrNull { it.name == page.kind.name }?.let { Binding.Page(page.id, it, Template(page.title)) }
}
