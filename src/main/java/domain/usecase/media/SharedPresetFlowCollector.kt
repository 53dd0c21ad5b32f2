/*
 * Forwards each received set of playlist ids as a copy of the preset ReleaseState, with only
 * playlistIds replaced.
 */
package domain.usecase.media

import app.model.ReleaseState
import kotlinx.coroutines.flow.FlowCollector

class SharedPresetFlowCollector<T>(
    val upstream: FlowCollector<ReleaseState>,
    val preset: ReleaseState,
) : FlowCollector<T> {
    override suspend fun emit(value: T) =
        upstream.emit(
            preset.copy(
                playlistIds = value as Set<String>,
            ),
        )
}
