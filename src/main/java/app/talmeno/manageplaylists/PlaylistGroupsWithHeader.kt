package app.talmeno.manageplaylists

import app.list.GroupListItem

/**
 * Adds a header item when there is at least one group card to display.
 */
internal class PlaylistGroupsWithHeader :
    suspend (List<GroupListItem>, GroupListItem.Header) -> List<GroupListItem> {

    override suspend fun invoke(items: List<GroupListItem>, header: GroupListItem.Header): List<GroupListItem> {
        // With no groups, no header is added and the same list is returned.
        if (items.isEmpty()) {
            return items
        }

        val mutable = items.toMutableList()
        // Example: [A, B] becomes [header, A, B]; the input list is left untouched.
        mutable.add(0, header)
        return mutable
    }
}
