/*
 * Bundles a minimum active group count with an optional playlist editor configuration.
 */
package app.content4

data class ContentSelection(
  val minimumActiveGroupCount: Int,
  val playlistEditorModel: ContentPlaylistEditor?,
)
