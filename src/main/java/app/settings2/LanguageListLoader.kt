/*
 * Builds the label list for a language picker. It awaits the configured content language, takes
 * that language's display name from the first value of LanguageUtil's name flow, and puts an AUTO
 * entry carrying that name ahead of the labels for the given codes.
 */
package app.settings2

import app.languages.LanguageLabel
import app.model.ContentConfigLanguage
import app.model.LanguageCode
import kotlinx.coroutines.flow.first
import settings.items.LanguageUtil

internal class LanguageListLoader(
    private val block: suspend () -> ContentConfigLanguage,
    private val hub: SettingsItems,
) {
    suspend operator fun invoke(languages: List<LanguageCode>): List<LanguageLabel> =
        block().let { configLanguage ->
            LanguageCode(configLanguage.locale).let { code ->
                LanguageUtil
                    .languageNameFlow(
                        languageCode = code,
                        context = hub.context,
                        deviceLocaleUseCase = hub.deviceLocaleUseCase,
                        settingsScope = hub.settingsScope,
                    )
            }
        }
            .first()
            .let { name ->
                LanguageLabel(
                    code = LanguageCode.AUTO.code,
                    label = name,
                )
            }.let { autoPlaceholder ->
                LanguageUtil
                    .toLanguageLabels(languages)
                    .toMutableList()
                    .apply {
                        // Inserting at index 0 keeps AUTO first; for two input codes the result
                        // holds three labels: AUTO, then whatever toLanguageLabels returned.
                        add(0, autoPlaceholder)
                    }
            }
}
