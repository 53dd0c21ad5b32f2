package app.content

import app.mapper.SectionMapper
import app.model.Template
import link.Link
import parental.ParentalSettingsScreen
import parental.ParentalSettingsScreen.ParentalSettingsItem
import pelvorix.asset.serialization.TalmeNoSettings
import pelvorix.asset.serialization.TalmeNoSettingsEntity

internal class TalmeNoSettingsMapper(
    private val parent: Link
) {

    /**
     * Items keep their input order. An item is dropped whenever its page link gives no section
     * model, because return@mapNotNull null skips the whole item rather than building it without a
     * target.
     */
    fun map(input: TalmeNoSettings): ParentalSettingsScreen =
        ParentalSettingsScreen(
            items = input.availableSettings.mapNotNull { item ->
                when (item) {
                    is TalmeNoSettingsEntity.Item.AccountRegistration -> ParentalSettingsItem.AccountRegistrationItem(
                        type = item.type,
                        title = Template(item.buttonTitle),
                        headline = item.headline?.let { Template(it) },
                        launchTarget = SectionMapper
                            .toSectionModel(link = item.page, parent = parent) ?: return@mapNotNull null
                    )

                    is TalmeNoSettingsEntity.Item.Generic -> ParentalSettingsItem.GenericItem(
                        type = item.type
                    )

                    is TalmeNoSettingsEntity.Item.PageButton -> ParentalSettingsItem.PageButtonItem(
                        type = item.type,
                        title = Template(item.buttonTitle),
                        headline = item.headline?.let { Template(it) },
                        launchTarget = SectionMapper
                            .toSectionModel(link = item.page, parent = parent) ?: return@mapNotNull null
                    )

                    is TalmeNoSettingsEntity.Item.VariableSwitch -> when {
                        // Only variables with the "custom:" prefix become switches. Any other
                        // variable, such as "sound", drops the item from the screen.
                        item.variable.startsWith("custom:") -> ParentalSettingsItem.VariableSwitchItem(
                            type = item.type,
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
}
