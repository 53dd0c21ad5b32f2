/*
 * Builds the language choice list. It fetches the config language, takes the first title emitted
 * for it by LanguageUtil.languageTitleFlow, and puts an AUTO entry with that title in front of the
 * prepared options.
 */
package settings.items

import android.content.Context
import app.language.LanguageOption
import app.model.ContentConfigLanguage
import app.model.LanguageCode
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.flow.first

private suspend fun LanguageContentListContinuation(
    languages: List<LanguageOption>,
    fetchLanguage: suspend () -> ContentConfigLanguage,
    context: Context,
    languageRepository: VariableScope,
    dataSource: TemplatePlugin
): List<LanguageOption> {
    // first() suspends until the title flow emits once.
    val deviceLanguageTitle =
        LanguageUtil.languageTitleFlow(
            LanguageCode(fetchLanguage().languageCode), context, languageRepository, dataSource
        ).first()

    val longFormat = LanguageOption(LanguageCode.AUTO.code, deviceLanguageTitle)

    // The automatic entry always comes first.
    return LanguageUtil.prepareLanguageOptions(languages).toMutableList()
        .apply {
            add(0, longFormat)
        }
}
