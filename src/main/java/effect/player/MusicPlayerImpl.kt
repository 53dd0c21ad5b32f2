package effect.player

import app.content2.LinkedResourcesSupplier
import app.settings.SoundMusicEnabledFlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import link.Link

/**
 * The background music (PlayerClient, the screens' MusicPlayerApi) that CoreActivity's EffectPlayerFragment2 plays:
 * the latest link a screen hands to onSuccess, while music is switched on in the settings, at the loader screen's
 * background music volume. The sound-effect twin is [EffectPlayerImpl].
 */
class MusicPlayerImpl(
    getLoaderScreenFlow: LinkedResourcesSupplier,
    soundMusicEnabled: SoundMusicEnabledFlowUseCase,
) : PlayerClient {
    private val loaderFlow = getLoaderScreenFlow().mapNotNull { it.getOrNull() }
    private val links = MutableStateFlow<Link?>(null)

    /** With music switched off this is null: the player stops. */
    override val linkFlow: Flow<Link?> = soundMusicEnabled().flatMapLatest { if (it) links else flowOf(null) }
    override val volume: Flow<Float> = loaderFlow.map { it.backgroundMusicVolume }.distinctUntilChanged()

    /** null: no music (a screen that plays none, e.g. the splash and the loader). */
    override fun onSuccess(link: Link?) {
        links.value = link
    }
}
