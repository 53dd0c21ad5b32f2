package app.talmeno.manageplaylists

import app.list.GroupListItem

/**
 * Adds a header item when there is at least one removable group to display.
 */
internal class RemovableGroupsWithHeader :
    suspend (List<GroupListItem>, GroupListItem.PlaylistGroupItem) -> List<GroupListItem> {

    override suspend fun invoke(
        items: List<GroupListItem>,
        header: GroupListItem.PlaylistGroupItem
    ): List<GroupListItem> {
        // With no removable groups, the header is left out and the same list is returned.
        if (items.isEmpty()) {
            return items
        }

        val mutable = items.toMutableList()
        // The header always goes to index 0, ahead of every group.
        mutable.add(0, header)
        return mutable
    }
}
