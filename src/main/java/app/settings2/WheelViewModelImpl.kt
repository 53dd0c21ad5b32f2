package app.settings2

import app.model.LanguageCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * The content language setting's snapshots: each preferred code, named as its option, with the
 * options ([options]) and the hub's setter of the preferred content language.
 */
internal class WheelViewModelImpl(
    private val preferred: Flow<LanguageCode>,
    private val options: LanguageEntryMapper,
    private val items: SettingsItems,
) : Flow<WebUiNode.TypedValue<Any?>> {
    override suspend fun collect(collector: FlowCollector<WebUiNode.TypedValue<Any?>>) {
        val values = options.invoke()
        preferred.map { code ->
            WebUiNode.TypedValue<Any?>(
                WebUiNode.ValueWrapper(code.code, text = values.find { it.value == code.code }?.text),
                WebUiNode.TypedValue.ValueSource(values) { _, value ->
                    items.setPreferredContentLanguageCodeUseCase(LanguageCode(value as String))
                },
                @Suppress("UNCHECKED_CAST") (WebUiNode.PreferenceType.StringType as WebUiNode.PreferenceType<Any?>),
            )
        }.collect(collector)
    }
}
