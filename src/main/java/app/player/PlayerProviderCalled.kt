package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import exoplayer.config.ExoPlayerConfiguration
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.type.generic

class PlayerProvider(
    @JvmField val context: Context,
    @JvmField val kind: Int,
) : () -> Any {
    // Kind 0 resolves an ExoPlayer from DI; any other kind yields the context
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // The application's DI container, the one nearest to the context.
                val di = (context.applicationContext as DIAware).di
                val config = ExoPlayerConfiguration(null, false)
                // The configuration is passed as the factory argument of the ExoPlayer binding.
                di.direct
                    .Instance(generic<ExoPlayerConfiguration>(), generic<ExoPlayer>(), null, config)
            }

            // The other kinds are built nowhere: they stand in PlayerProvider.kt, which stays out of the build.
            else -> context
        }
    }
}
