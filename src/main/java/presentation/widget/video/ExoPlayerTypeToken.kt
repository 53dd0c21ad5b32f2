/*
 * Kodein type reference that captures the generic type DynamicPool<ExoPlayer> as a token, so its
 * type argument is kept.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.widget.video

import androidx.media3.exoplayer.ExoPlayer
import org.kodein.type.TypeReference
import app.pool2.DynamicPool

internal class ExoPlayerTypeToken : TypeReference<DynamicPool<ExoPlayer>>()
