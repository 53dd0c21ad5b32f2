package pelvorix.asset.serialization

import app.dto.EpisodeMetadataModel
import kotlinx.serialization.Serializable

/**
 * The parental area's content selection page (the playlist manager): how many groups must stay active and, when the
 * playlists may be edited, the editor's settings. The JSON keys are those of the Moshi data.resources.entity
 * .ContentSelectionEntity; searchPlaylistId (the search playlist that selected items may be added to) is the one
 * app.content.LoadContentSelectionCoroutine reads beside them.
 */
@Serializable
data class ContentSelectionPageEntity(
    val minimumActiveGroupCount: Int,
    val playlistEditorModel: Editor? = null,
) {
    @Serializable
    data class Editor(
        val allowsEditingPlaylistTitle: Boolean,
        val maxPlaylistTitleLength: Int,
        val addEntriesConfirmationThreshold: Int,
        val removeEntriesConfirmationThreshold: Int,
        val shortcutBarEnabled: Boolean,
        val episodeCellMetadataModel: EpisodeMetadataModel,
        val searchPlaylistId: String? = null,
    )
}
