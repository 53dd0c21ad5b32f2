/*
 * Converts each emitted set of language-code strings into a list of LanguageCode and forwards that
 * list downstream.
 */
package app.settings2

import app.model.LanguageCode
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageCodeCollector(
    private val collector: FlowCollector<List<LanguageCode>>,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        collector.emit(value.map { code -> LanguageCode(code) })
    }
}
