package app.di3

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.ExoPlayer
import app.player.PreferredSubtitleTrackSelector
import app.settings.SettingStateFlowProvider
import exoplayer.config.ExoPlayerConfiguration
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

/**
 * Factory creators of the video module (KodeinBindings 13), selected by [index]: 4 builds an ExoPlayer
 * for the ExoPlayerConfiguration it is asked with.
 */
class PlayerFactoryLambdas(val index: Int) : (BindingDI<*>, ExoPlayerConfiguration) -> ExoPlayer {
    override fun invoke(di: BindingDI<*>, configuration: ExoPlayerConfiguration): ExoPlayer = when (index) {
        4 -> {
            val context = di.instance<Context>()
            // Subtitle tracks follow the content language setting.
            val trackSelector = PreferredSubtitleTrackSelector(context, di.instance<SettingStateFlowProvider>())
            val attributes = AudioAttributes.Builder()
            configuration.contentType?.let { attributes.setContentType(it) }
            ExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setAudioAttributes(attributes.build(), configuration.manageAudioFocus)
                .build()
        }
        else -> throw IllegalArgumentException("PlayerFactoryLambdas index $index")
    }
}
