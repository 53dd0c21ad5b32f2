/*
 * Kodein type reference for a function turning a SubtitledLink and an optional extra value into a
 * MediaSource.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.player.video

import app.model.SubtitledLink
import androidx.media3.exoplayer.source.MediaSource
import org.kodein.type.TypeReference

class VideoModuleTypeToken : TypeReference<(SubtitledLink, Any?) -> MediaSource>()
