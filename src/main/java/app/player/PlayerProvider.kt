package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.di.DiFactory
import app.directdi.DirectDiAccess
import exoplayer.config.ExoPlayerConfiguration
import org.kodein.type.generic
import presentation.widget.LinkTextView

class PlayerProvider(
    @JvmField val context: Context,
    @JvmField val kind: Int,
) : () -> Any {
    // Kind 0 resolves an ExoPlayer from DI; any other kind yields the context
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // A new DI container is built on every call; nothing is cached between
                // invocations.
                val di = DiFactory.create(false, PlayerDiInit(context, 0))
                val config = ExoPlayerConfiguration(null, false)
                // The configuration is passed as the factory argument of the ExoPlayer binding.
                DirectDiAccess.direct(di)
                    .instance(generic<ExoPlayerConfiguration>(), generic<ExoPlayer>(), null, config)
            }

            else -> {
                LinkTextView.defaultValue
                context
            }
        }
    }
}
