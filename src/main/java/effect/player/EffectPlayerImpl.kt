/*
 * View model that exposes sound-effect links, the UI sound volume and failure events. onSuccess
 * emits into linkEvents, which reaches linkFlow only while the master sound-effect preference is
 * true. Because of flatMapLatest, the subscription is cancelled whenever the preference turns
 * false. onFailure emits into links, which is exposed as playerStateFlow.
 */
package effect.player

import app.flow.EventFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import link.Link
import domain.repository.PreferencesRepository
import app.content2.LinkedResourcesSupplier
import app.viewmodel.CoreViewModel

class EffectPlayerImpl(
    getLoaderScreenFlow: LinkedResourcesSupplier,
    private val settings: PreferencesRepository,
) : CoreViewModel(null), EffectPlayerViewModel {
    /**
     * Failed loader results are skipped, so only successful values feed the volume.
     */
    private val loaderFlow = getLoaderScreenFlow().mapNotNull { it.getOrNull() }
    private val links = EventFlow<Link>()
    private val linkEvents = EventFlow<Link>()
    override val linkFlow: Flow<Link> = settings.soundEffectMasterEnabledFlow().flatMapLatest { if (it) linkEvents else emptyFlow() }
    override val volumeFlow: Flow<Float> = loaderFlow.map { it.uiSoundVolume }.distinctUntilChanged()
    override val playerStateFlow: EventFlow<Link>
        get() = links

    override fun onSuccess(link: Link) {
        linkEvents.emit(link)
    }

    override fun onFailure(e: Link) {
        links.emit(e)
    }
}
