package peldetix

import android.content.Context
import app.di3.VideoModule
import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * The init block of a player's own DI container (ExoPlayerProvider): it extends the application's
 * DI (the context's: the player reads the app's context and subtitle setting) and imports the video
 * module, whose factory builds an ExoPlayer for an ExoPlayerConfiguration. Kind 0 sets up the
 * onboarding player's container, kind 1 the video player's; both hold the same bindings.
 */
class PlayerDiModule(
    private val context: Context,
    private val kind: Int,
) : (DI.MainBuilder) -> Unit {

    override fun invoke(builder: DI.MainBuilder) {
        builder.extend((context.applicationContext as DIAware).di)
        builder.importOnce(VideoModule.videoBinding)
    }
}
