@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.video.state

import androidx.media3.exoplayer.source.MediaSource
import app.model.SubtitledLink
import org.kodein.type.TypeReference

/**
 * Captures the function type (SubtitledLink, Any) -> MediaSource as a type argument.
 */
private class PlayerCallbackType
  : TypeReference<(SubtitledLink, Any) -> MediaSource>()
