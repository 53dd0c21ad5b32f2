/*
 * Builds one removable-group list item from a group and a flag, and serves as the combine
 * transform in RemovableGroupsFlatMap.
 */
package app.talmeno.manageplaylists

import app.list.GroupListItem
import app.model.Playlist

/**
 * Maps a pair of (group, selected) into a [GroupListItem.RemovableGroup] item.
 */
internal class RemovableGroupItemMapper(
    private val selectable: Boolean
) : suspend (Playlist.Group, Boolean) -> GroupListItem.RemovableGroup {

    /**
     * The flag named removable becomes the item's selected state; in RemovableGroupsFlatMap it is
     * true when the group's id is in the excluded-ids set.
     */
    override suspend operator fun invoke(
        group: Playlist.Group,
        removable: Boolean
    ): GroupListItem.RemovableGroup {
        // selectable is fixed for each mapper instance, which is why a new mapper is created per
        // group.
        return GroupListItem.RemovableGroup(
            item = group,
            name = group.title,
            imageLink = group.iconLink,
            selected = removable,
            selectable = selectable
        )
    }
}
