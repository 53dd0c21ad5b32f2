/*
 * Builds the effect for choosing a content language: the string becomes a LanguageCode,
 * SettingsItems supplies the use-case block, and LanguageEffectTap adds follow-up work on the main
 * dispatcher for the fragment.
 */
package app.settings2

import app.model.LanguageCode
import kotlinx.coroutines.Dispatchers
import presentation.core.fragment.BaseFragment

internal class LanguageEffectFactory(
    private val hub: SettingsItems,
) : (BaseFragment<*>, String) -> Any {
    override operator fun invoke(
        fragment: BaseFragment<*>,
        value: String,
    ): Any {
        LanguageCode(value).let { code ->
            hub.setPreferredContentLanguageCodeUseCase(code)
        }.let { block ->
            return LanguageEffectTap(
                block = block,
                ctx = Dispatchers.Main,
                fragment = fragment,
            )
        }
    }
}
