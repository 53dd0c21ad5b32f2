/*
 * Maps each language code emitted by LanguageUiFlowUseCase to a layout direction by asking the
 * platform whether that locale is right-to-left. The result is shared as one LiveValue built at
 * construction, so every invoke returns that same instance.
 */
package app.language.usecase

import android.text.TextUtils
import android.view.View
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.LayoutDirection
import app.settings.SettingProviderE
import arrow.core.Either
import java.util.Locale
import kotlinx.coroutines.flow.map

internal class LanguageUiDirectionFlowUseCase internal constructor(
    languageUiFlowUseCase: LanguageUiFlowUseCase,
    settingProvider: SettingProviderE
) : () -> LiveValue<LayoutDirection> {
    private val layoutDirection: LiveValue<LayoutDirection> = languageUiFlowUseCase()
        .map {
            // Any exception while building the locale or reading its direction falls back to LTR
            // instead of breaking the stream.
            val direction = Either.catch {
                when (TextUtils.getLayoutDirectionFromLocale(Locale(it.code))) {
                    View.LAYOUT_DIRECTION_RTL -> LayoutDirection.RTL
                    else -> LayoutDirection.LTR
                }
            }.fold(
                { LayoutDirection.LTR },
                { it }
            )

            direction
        }
        .toSharedFlow(false)

    override fun invoke(): LiveValue<LayoutDirection> = layoutDirection
}
