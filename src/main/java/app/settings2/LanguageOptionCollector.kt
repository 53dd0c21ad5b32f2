/*
 * Converts each list of ContentLanguageUi into WebUiNode.ValueWrapper options, with the language
 * code as the value and the title as the display text, keeping list order.
 */
package app.settings2

import app.mailerror.ContentLanguageUi
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageOptionCollector(
    private val collector: FlowCollector<List<WebUiNode.ValueWrapper<String>>>,
) : FlowCollector<List<ContentLanguageUi>> {
    override suspend fun emit(value: List<ContentLanguageUi>) {
        collector.emit(
            value.map { entry ->
                WebUiNode.ValueWrapper(
                    entry.code,
                    text = entry.title,
                )
            },
        )
    }
}
