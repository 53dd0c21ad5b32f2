/*
 * Kodein type reference for a function from a SubtitledLink and an optional value to a Media3
 * MediaSource.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package wheel2

import app.model.SubtitledLink
import androidx.media3.exoplayer.source.MediaSource as EditPlaylistsUiState
import org.kodein.type.TypeReference

class VideoResultTypeToken : TypeReference<(SubtitledLink, Any?) -> EditPlaylistsUiState>()
