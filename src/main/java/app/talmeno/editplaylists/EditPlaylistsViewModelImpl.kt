package app.talmeno.editplaylists

import android.content.Context
import app.flow.LiveValue
import app.flow3.throttle
import app.io.compareNullable
import app.media.LayerGroupUiModel
import app.model.ContentEntry
import app.model.FormattedText
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import playlist.EditPlaylistItem
import java.util.Locale

class EditPlaylistsViewModelImpl(
    private val context: Context,
    private val querySearchFlow: LiveValue<String>,
    private val selectedIdSet: LiveValue<HashSet<String>>,
) {
    data class GroupWithMetadata(val group: Metadata2, val releases: List<ReleaseWithSelection>, val layerGroupUiModel: LayerGroupUiModel)

    data class ReleaseWithSelection(val release: ReleaseState, val isSelected: Boolean)

    // Starts the query flow with an empty query.
    fun startWithEmptyQuery(queries: Flow<String>): Flow<String> =
        queries.onStart { emit("") }

    private fun createCheckedItem(release: ReleaseState, layerGroup: LayerGroupUiModel, isSelected: Boolean): EditPlaylistItem.CheckedItem =
        EditPlaylistItem.CheckedItem(release, layerGroup, isSelected)

    // Header and items of the group, followed by a header and the matching items of other groups.
    fun searchAllItems(group: GroupWithMetadata, checkedItems: List<EditPlaylistItem.CheckedItem>): List<EditPlaylistItem> =
        sequence {
            val groupHeader = if (group.releases.isEmpty()) {
                FormattedText(context.getString(2131952180))
            } else {
                FormattedText(context.getString(2131952178), group.releases.size, listOf(group.releases.size))
            }
            yield(EditPlaylistItem.Header(group.group.id, groupHeader))
            for (release in group.releases) {
                yield(createCheckedItem(release.release, group.layerGroupUiModel, release.isSelected))
            }
            val otherHeader = if (checkedItems.isEmpty()) {
                FormattedText(context.getString(2131952179))
            } else {
                FormattedText(context.getString(2131952177), checkedItems.size, listOf(checkedItems.size))
            }
            // Both headers carry this group's id.
            yield(EditPlaylistItem.Header(group.group.id, otherHeader))
            yieldAll(checkedItems)
        }.toList()

    // Items whose lowercased name contains the current query, sorted by name.
    fun searchOtherItems(
        pairs: List<Pair<ContentEntry, Flow<ReleaseState>>>,
        layerGroup: LayerGroupUiModel,
    ): Flow<List<EditPlaylistItem.CheckedItem>> {
        // Sorting happens before the flows are built, so the combined list keeps name order
        // without re-sorting on each emission.
        val itemFlows = pairs
            .sortedWith { first, second -> compareNullable(first.first.name, second.first.name) }
            .map { (entry, releaseFlow) ->
                val name = entry.name.lowercase(Locale.ENGLISH)
                // An item appears only after its release flow has emitted once.
                // distinctUntilChanged skips query or selection changes that leave the match or
                // selection flag unchanged.
                combine(
                    releaseFlow,
                    querySearchFlow.map { query -> name.contains(query) }.distinctUntilChanged(),
                    selectedIdSet.map { ids -> ids.contains(entry.id) }.distinctUntilChanged(),
                ) { release, matchesQuery, isSelected ->
                    if (matchesQuery) createCheckedItem(release, layerGroup, isSelected) else null
                }
            }
        // With no pairs there are no flows to combine, so a single empty list is emitted instead
        // and downstream still gets a value.
        val combined: Flow<List<EditPlaylistItem.CheckedItem?>> = if (itemFlows.isEmpty()) {
            flowOf(emptyList())
        } else {
            combine(itemFlows) { it.asList() }
        }
        // Throttles bursts of item updates to one list per 300 ms; nulls mark items that fail the
        // query and are dropped only here, after positions are fixed.
        return combined.throttle(300L, true).map { it.filterNotNull() }
    }
}
