/*
 * Maps each title string from the source flow to the group returned by a lens set on the given
 * group. Values StringUtils2.isBlank accepts keep the group's existing title, so every emission
 * still yields a group.
 */
package app.talmeno.manageplaylists

import app.model.Playlist.Group
import app.model.Template
import text.StringUtils2
import arrow.optics.Lens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonBlankTitleFlow(
    source: Flow<String>,
    private val item: Group
) : Flow<Group> {
    private val source = source

    override suspend fun collect(collector: FlowCollector<Group>) {
        val titleCollector = TitleCollector(collector, item)
        source.collect(titleCollector)
    }

    class TitleCollector(
        private val downstream: FlowCollector<Group>,
        private val item: Group
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // A blank value becomes null so the elvis below falls back to item.title, while "Rock"
            // becomes Template("Rock").
            val filtered = if (StringUtils2.isBlank(value)) {
                null
            } else {
                value
            }
            
            val newTitle = filtered?.let { nonNullValue ->
                Template(nonNullValue)
            } ?: item.title

            // Each emission starts from the original item, so titles never pile up across
            // emissions.
            val updated = Lens(GroupTitleSelector, GroupValueUpdater).set(item, newTitle)
            downstream.emit(updated)
        }
    }
}
