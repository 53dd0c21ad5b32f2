package app.settings2

import app.entries.SettingsEntry
import app.languages.LanguageLabel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This is the last stage, turning each label list into settings entries keyed by language code.
 */
internal class LanguageOptionFlow(
    private val upstream: Flow<List<LanguageLabel>>,
) : Flow<List<SettingsEntry<String>>> {
    override suspend fun collect(collector: FlowCollector<List<SettingsEntry<String>>>) {
        upstream.collect(LanguageOptionCollector(collector))
    }
}
