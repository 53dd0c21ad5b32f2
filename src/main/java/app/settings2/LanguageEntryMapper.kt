package app.settings2

import app.language.LanguageEntry

internal class LanguageEntryMapper(private val block: suspend () -> List<LanguageEntry>) {
    suspend fun invoke(): List<SettingsEntry.Option> {
        // Each option keeps the entry's code and label, in list order.
        return block().map { SettingsEntry.Option(it.code, it.label) }
    }
}
