/*
 * Holds the content selection settings read from JSON: a minimum active group count and a nested
 * Editor with playlist title limits, confirmation thresholds, shortcut bar flag and episode cell
 * metadata.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentSelectionEntity(
    val minimumActiveGroupCount: Int,
    val playlistEditorModel: Editor
) {
  @JsonClass(generateAdapter = true)
  data class Editor(
      val allowsEditingPlaylistTitle: Boolean,
      val maxPlaylistTitleLength: Int,
      val addEntriesConfirmationThreshold: Int,
      val removeEntriesConfirmationThreshold: Int,
      val shortcutBarEnabled: Boolean,
      val episodeCellMetadataModel: EpisodeMetadataEntity
  )
}
