/*
 * Turns each upstream string into a LanguageLabel with the subtitle-default code by collecting
 * through MappedLanguageCollector.
 */
package app.settings2

import app.languages.LanguageLabel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedLanguageFlow(
    val upstream: Flow<String>,
) : Flow<LanguageLabel> {
    override suspend fun collect(collector: FlowCollector<LanguageLabel>) {
        upstream.collect(MappedLanguageCollector(collector))
    }
}
