package presentation.widget.video

import androidx.media3.exoplayer.ExoPlayer
import org.kodein.type.q_2
import app.pool2.DynamicPool

/**
 * Subclassing keeps DynamicPool<ExoPlayer> as a type argument readable at runtime from the
 * superclass signature.
 */
internal class ExoPlayerTypeToken : q_2<DynamicPool<ExoPlayer>>()
