/*
 * Transform step for AllReleasesFlow that copies the combined array of latest release states into
 * a list and emits it.
 */
package app.talmeno.editplaylists

import app.model.ReleaseState
import kotlinx.coroutines.flow.FlowCollector

class ReleaseArrayCollector : suspend (FlowCollector<List<ReleaseState>>, Array<ReleaseState>) -> Unit {
    override suspend fun invoke(p1: FlowCollector<List<ReleaseState>>, p2: Array<ReleaseState>) {
        p1.emit(p2.toList())
    }
}
