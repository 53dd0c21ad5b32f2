/*
 * Hosts a music player controller for the fragment's whole lifetime. While the lifecycle is at
 * least CREATED, each link from the player client goes to the controller's onSuccess, and each
 * volume value is assigned to the controller's volume. The controller is released in onDestroy,
 * before the superclass runs.
 */
package effect.player

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.source.MediaSource
import app.di2.PaywallLinkKey
import app.model.SubtitledLink
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.kodein.di.instance
import presentation.core.fragment.BareboneFragment

class EffectPlayerFragment2 : BareboneFragment() {

    private val musicPlayer: PlayerClient by instance()

    internal val mediaSourceFactory: Function2<SubtitledLink, Any?, MediaSource> by instance(
        PaywallLinkKey.MEDIA_SOURCE_FACTORY
    )

    private val actionHandler = MusicPlayerController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the instance is retained, the controller created at field initialization
        // survives configuration changes instead of being created again.
        retainInstance = true
        musicPlayer.linkFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { actionHandler.onSuccess(it) }.launchIn(lifecycleScope)
        musicPlayer.volume.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { actionHandler.volume = it }.launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        actionHandler.release()
        super.onDestroy()
    }

}
