package app.settings2

import app.io.asEffect
import app.model.LanguageCode
import kotlinx.coroutines.flow.FlowCollector
import settings.items.LanguageUtil

internal class LanguageSnapshotCollector(private val downstream: FlowCollector<SettingsEntry.Snapshot<String>>, private val block: LanguageEntryMapper, private val owner: ArchiveDownloadAction) : FlowCollector<LanguageCode> {
    override suspend fun emit(value: LanguageCode) {
        // A failing entry source yields an empty list instead of an error.
        val options = asEffect(block)().orNull() ?: emptyList()
        val selectionOptions = SettingsEntry.Snapshot.Options(options, LanguageSelectionHandler(owner))
        // If the current code is not listed, its label comes from LanguageUtil instead.
        val selected = options.firstOrNull { it.code == value.code } ?: SettingsEntry.Option(value.code, LanguageUtil.labelOf(value))
        // A choice is offered only when the current language is listed among two or more options.
        val snapshotOptions = if (options.size > 1 && options.any { it.code == value.code }) selectionOptions else null
        // With two options including the current one, choices are offered; with the current one
        // alone, options are null.
        downstream.emit(SettingsEntry.Snapshot(selected, snapshotOptions, SettingsEntry.SettingValueType.LanguageValueType))
    }
}
