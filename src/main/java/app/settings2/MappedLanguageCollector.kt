/*
 * Wraps each emitted string in a LanguageLabel under the SUBTITLE_DEFAULT code and forwards it, so
 * every label carries that same code.
 */
package app.settings2

import app.languages.LanguageLabel
import app.model.LanguageCode
import kotlinx.coroutines.flow.FlowCollector

internal class MappedLanguageCollector(
    val collector: FlowCollector<LanguageLabel>,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        collector.emit(LanguageLabel(LanguageCode.SUBTITLE_DEFAULT.code, value))
    }
}
