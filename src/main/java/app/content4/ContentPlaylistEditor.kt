package app.content4

import app.model.EpisodeMetadata
import app.model.PlaylistId

/**
 * Data class, so equality and copy cover all seven settings. Both thresholds are counts of
 * selected entries. A null searchPlaylistId means there is no search playlist.
 */
data class ContentPlaylistEditor(
  /**
   * Metadata of the edited item.
   */
  val episodeMetadata: EpisodeMetadata,
  /**
   * Whether the playlist title may be modified.
   */
  val allowsEditingPlaylistTitle: Boolean,
  /**
   * The maximum allowed length of a playlist title.
   */
  val maxPlaylistTitleLength: Int,
  /**
   * The number of playlist entries selected for addition at which a confirmation needs to be
   * requested.
   */
  val addEntriesConfirmationThreshold: Int,
  /**
   * The number of playlist entries selected for removal at which a confirmation needs to be
   * requested.
   */
  val removeEntriesConfirmationThreshold: Int,
  /**
   * Whether the shortcuts bar should be visible.
   */
  val shortcutBarEnabled: Boolean,
  /**
   * The ID of a search playlist that selected items may be added to, or null if there is none.
   */
  val searchPlaylistId: PlaylistId?,
)
