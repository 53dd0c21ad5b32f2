@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.player.video

import app.model.SubtitledLink
import app.ui2.EditPlaylistsUiState
import org.kodein.type.TypeReference

/**
 * Subclassing keeps the full function type, which a plain class literal would erase.
 */
class VideoModuleTypeToken : TypeReference<(SubtitledLink, Any?) -> EditPlaylistsUiState>()
