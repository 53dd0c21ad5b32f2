/*
 * Feeds each preferred content language into a collector that builds a language setting snapshot,
 * reloading the options through the mapper on every emission.
 */
package app.settings2

import app.settings.PreferredContentLanguageFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageSnapshotFlow(private val upstream: PreferredContentLanguageFlow, private val block: LanguageEntryMapper, private val owner: ArchiveDownloadAction) : Flow<SettingsEntry.Snapshot<String>> {
    override suspend fun collect(collector: FlowCollector<SettingsEntry.Snapshot<String>>) {
        upstream.collect(LanguageSnapshotCollector(collector, block, owner))
    }
}
