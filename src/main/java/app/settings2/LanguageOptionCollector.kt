package app.settings2

import app.entries.SettingsEntry
import app.languages.LanguageLabel
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageOptionCollector(
    private val collector: FlowCollector<List<SettingsEntry<String>>>,
) : FlowCollector<List<LanguageLabel>> {
    override suspend fun emit(value: List<LanguageLabel>) {
        // The code becomes the entry's value and the label its text, with order and size kept.
        collector.emit(
            value.map { entry ->
                SettingsEntry(
                    entry.code,
                    entry.label,
                )
            },
        )
    }
}
