package playlist

import app.core.value.Identifiable
import app.media.LayerGroupUiModel
import app.model.ReleaseState
import app.model.Template
import link.Link

/**
 * One row of the playlist editor: a playlist group, one of its releases, or the text shown for a
 * group without releases. Data classes, so equality covers every field.
 */
sealed class EditPlaylistItem : Identifiable<String> {

    /** A playlist group row; [actionType] says what its action button does to the whole group. */
    data class PlaylistItemUiModel(
        override val id: String,
        val title: String,
        val titleEditable: Boolean,
        val actionType: ActionType,
        val iconLink: Link?,
    ) : EditPlaylistItem() {
        enum class ActionType { NONE, REMOVE_ALL, ADD_ALL }
    }

    /** A release of the group [groupId], checked when it belongs to the group. */
    data class CheckedItem(
        override val id: String,
        val state: ReleaseState,
        val layerGroup: LayerGroupUiModel,
        val isChecked: Boolean,
        val isMaster: Boolean,
        val isRemoved: Boolean,
        val groupId: String,
        val title: Template,
    ) : EditPlaylistItem()

    /** The text row of the group [id] (shown when the group has no releases). */
    data class PlaylistReleaseUiModel(
        override val id: String,
        val text: Template,
    ) : EditPlaylistItem()
}
