package app.settings2

import app.mailerror.ContentLanguageUi
import app.model.ContentConfigCountryRegion
import app.model.LanguageCode
import settings.items.toContentLanguageUiList

/**
 * The content languages with their names: the region's locales that [region] gives, and the
 * selected one (listed once), sorted by name.
 */
internal class ContentLanguageListCombiner(
    private val region: suspend () -> Any?,
    private val items: SettingsItems,
) : suspend (LanguageCode) -> List<ContentLanguageUi> {
    override suspend fun invoke(selected: LanguageCode): List<ContentLanguageUi> =
        ((region() as ContentConfigCountryRegion).region.locales.map(::LanguageCode) + selected).distinct()
            .toContentLanguageUiList()
}
