/*
 * Converts a stored content selection entity into the domain ContentSelection in one synchronous
 * call, building the playlist editor part only when the entity has one.
 */
package app.content

import app.mapper.ElementMapper
import app.model.PlaylistId
import app.content4.ContentSelection
import app.content4.PlaylistEditorModel
import data.resources.entity.ContentSelectionEntity
import pelvorix.domain.link.PureLink

/**
 * Maps a [ContentSelectionEntity] to a [ContentSelection], resolving links against [parent].
 */
class LoadContentSelectionCoroutine(private val input: ContentSelectionEntity, private val parent: PureLink) {

    operator fun invoke(): ContentSelection {
        // A null playlistEditorModel leaves playlistEditorType null. Otherwise the fields are
        // copied over: the cell metadata is laid out by ElementMapper.toLayout against parent, and
        // searchPlaylistId is wrapped in PlaylistId only when it is present.
        val editor = input.playlistEditorModel?.let {
            PlaylistEditorModel(
                episodeCellMetadataModel = ElementMapper.toLayout(it.episodeCellMetadataModel, parent),
                searchPlaylistId = it.searchPlaylistId?.let(::PlaylistId),
                maxPlaylistTitleLength = it.maxPlaylistTitleLength,
                addEntriesConfirmationThreshold = it.addEntriesConfirmationThreshold,
                allowsEditingPlaylistTitle = it.allowsEditingPlaylistTitle,
                removeEntriesConfirmationThreshold = it.removeEntriesConfirmationThreshold,
                isShortcutBarEnabled = it.shortcutBarEnabled
            )
        }
        // minimumActiveGroupCount passes through unchanged.
        return ContentSelection(
            minimumActiveGroupCount = input.minimumActiveGroupCount,
            playlistEditorType = editor
        )
    }
}
