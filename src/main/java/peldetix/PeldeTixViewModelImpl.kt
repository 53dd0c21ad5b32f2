/*
 * Turns the chosen episode name into a stream of player actions. selectEpisode and clearEpisode
 * write the name into episodeNameFlow; combine pairs it with the release list and picks the first
 * entry whose name matches, and flatMapLatest switches to that entry's own release-state flow,
 * dropping the previous one. MappedEpisodeFlow then maps each release state to a Start, Stop or
 * Clear action. getState saves the current name so that a rebuilt instance can resume from it
 * through the state argument.
 */
package peldetix

import android.os.Parcelable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import app.flow.LiveValue
import app.events3.MessageChannel
import app.model.ContentEntry
import app.model.ReleaseState
import presentation.widget.video.PlayerAction
import domain.usecase.media.ReleaseStateFlowUseCase
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState

class PeldeTixViewModelImpl(
    contentFlowUseCase: ReleaseStateFlowUseCase,
    private val messageInSink: MessageChannel,
    state: PeldeTixViewModelState?
) : CoreViewModel(messageInSink),
    ParcelableState<Parcelable>,
    PeldeTixViewModel {

        /**
         * With no saved state, it starts with no episode selected.
         */
        private val state: PeldeTixViewModelState = state ?: PeldeTixViewModelState(null)
        private val episodeNameFlow: LiveValue<String?> = LiveValue(this.state.episodeName)
        /**
         * If several releases share a name, only the first one matches; no match or a null name
         * gives flowOf(null), which becomes a Clear action.
         */
        private val episodeFlow: MappedEpisodeFlow =
            MappedEpisodeFlow(
                combine(
                    contentFlowUseCase.releases,
                    episodeNameFlow
                ) { items, episodeName ->
                    items.firstOrNull { it.first.name == episodeName }
                }.flatMapLatest { pair -> pair?.second ?: flowOf(null) })

    override fun selectEpisode(episodeName: String) {
        episodeNameFlow.setValue(episodeName)
    }

    override fun clearEpisode() {
        episodeNameFlow.setValue(null)

    }

    override fun getState(): Parcelable {
        return PeldeTixViewModelState(episodeNameFlow.getValueOrNull())
    }

    override val stateFlow: Flow<PlayerAction<ContentEntry>>
        get() = episodeFlow


        private class MappedEpisodeFlow(
            private val sourceEpisodeFlow: Flow<ReleaseState?>) :
            Flow<PlayerAction<ContentEntry>> {

            override suspend fun collect(collector: FlowCollector<PlayerAction<ContentEntry>>) {
                sourceEpisodeFlow.collect(MappingCollector(collector))
            }

            private class MappingCollector(
                private val downstream: FlowCollector<PlayerAction<ContentEntry>>
            ) : FlowCollector<ReleaseState?> {
                override suspend fun emit(value: ReleaseState?) {
                    val action = value?.let {
                        // An inaccessible release is stopped rather than started; a null state,
                        // for example after clearEpisode, gives Clear.
                        if (!it.isAccessible) {
                            PlayerAction.Stop<ContentEntry>(it.release)
                        } else {
                            PlayerAction.Start(it.release)
                        }
                    } ?: PlayerAction.Clear.create()
                    downstream.emit(action)
                }
            }
        }


}
