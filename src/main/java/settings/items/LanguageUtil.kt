/*
 * Derives display names for language codes and builds the settings language list, titling each
 * language by its short name unless that name is shared, then sorting by title.
 */
package settings.items

import android.content.Context
import app.model.LanguageCode
import app.model.Template
import app.template.TemplatePlugin
import app.mailerror.ContentLanguageUi
import app.variable.VariableScope
import arrow.core.Either
import arrow.core.getOrElse
import arrow.optics.Lens
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

suspend fun LanguageCode.getDisplayLanguageCode(): DisplayLanguageCode {
    val displayName = getDisplayShortName()
    val displayFullName = getDisplayFullName()
    return DisplayLanguageCode(
        shortName = displayName,
        fullName = displayFullName,
        languageCode = this
    )
}

/**
 * Only the part before the first underscore is used, so "pt_BR" and "pt" share a short name; a
 * thrown exception falls back to the raw code.
 */
suspend fun LanguageCode.getDisplayShortName(): String = Either.catch {
    withContext(Dispatchers.Main) { Locale(code.substringBefore('_')) }.displayName
}.getOrElse { code }

suspend fun LanguageCode.getDisplayFullName(): String = Either.catch {
    // If building or naming the full locale throws, the result is the short name followed by the
    // code in parentheses.
    withContext(Dispatchers.Main) { Locale(code) }.displayName
}.getOrElse { "${getDisplayShortName()} ($code)" }

suspend fun getDisplayNameWithAutoSuffix(
    languageCode: LanguageCode,
    context: Context,
    variableScope: VariableScope,
    templatePlugin: TemplatePlugin,
): Flow<String> {
    val languageName = languageCode.getDisplayShortName()
    // The resource text receives the short display name as its single positional argument before
    // rendering.
    val template = Template(
        text = context.getString(R.string.app_name_android_auto_rendering),
        positionalArguments = listOf(languageName)
    )

    return templatePlugin.process(
        template = template,
        scope = variableScope
    )
}

/**
 * Languages are resolved one at a time in list order; grouping and flatMap may reorder them, but
 * the final sort by title decides the order.
 */
suspend fun List<LanguageCode>.toContentLanguageUiList(): List<ContentLanguageUi> {
    return map { it.getDisplayLanguageCode() }
        .groupBy { it.shortName }
        .flatMap { (_, displayLanguageList) ->
            // A short name shared by several languages is replaced by the full name
            val getName: Lens<DisplayLanguageCode, String> = when {
                displayLanguageList.size <= 1 -> Lens(
                    get = { it.shortName },
                    set = { displayLanguage, name -> displayLanguage.copy(shortName = name) }
                )
                else -> Lens(
                    get = { it.fullName },
                    set = { displayLanguage, name -> displayLanguage.copy(fullName = name) }
                )
            }
            // For example, "en_US" and "en_GB" form one group, so both titles use full names.
            displayLanguageList.map {
                ContentLanguageUi(
                    code = it.languageCode.code,
                    title = getName.get(it)
                )
            }
        }.sortedWith(LanguageNameComparator<ContentLanguageUi>())
}
