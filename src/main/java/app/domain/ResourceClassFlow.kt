/*
 * Maps a LiveValue of ResourcesClassOption to a Flow of ResourcesClass, emitting only each
 * option's value and leaving out whether it was automatic.
 */
package app.domain

import app.flow.LiveValue
import app.flow3.ResourcesClass
import app.flow3.ResourcesClassOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResourceClassFlow(private val upstream: LiveValue<ResourcesClassOption>) :
    Flow<ResourcesClass> {
    override suspend fun collect(collector: FlowCollector<ResourcesClass>) {
        upstream.collect {
            collector.emit(it.value)
        }
    }
}
