/*
 * Kodein type token for a function turning a SubtitledLink and an extra value into a MediaSource.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package stage.sector

import androidx.media3.exoplayer.source.MediaSource as v_2
import app.model.SubtitledLink
import org.kodein.type.TypeReference

class VideoRendererTypeToken :
    TypeReference<(SubtitledLink, Any?) -> v_2>()
