package effect.player

import T0.v_2
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.di2.PaywallLinkKey
import app.model.SubtitledLink
import observers.toLifecycleStateFlow
import org.kodein.di.instance
import presentation.core.fragment.BareboneFragment

class EffectPlayerFragment2 : BareboneFragment() {

    private val musicPlayer: PlayerClient by instance()

    private val mediaSourceFactory: Function2<SubtitledLink, Any?, v_2> by instance(
        PaywallLinkKey.MEDIA_SOURCE_FACTORY
    )

    private val actionHandler = MusicPlayerController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment is not recreated on configuration changes, so onCreate runs once per
        // instance and both collectors are registered only once.
        retainInstance = true
        toLifecycleStateFlow(
            this, musicPlayer.linkFlow, Lifecycle.State.CREATED
        ) { player, target -> player.onSuccess(target) }
        toLifecycleStateFlow(
            this, musicPlayer.volume, Lifecycle.State.CREATED
        ) { player, target -> player.setVolume(target) }
    }

}
