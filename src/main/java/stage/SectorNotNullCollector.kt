/*
 * Emits the link of an interactive item whose value is a PlayerState with a non-null sector link;
 * null items and all other items are dropped.
 */
package stage

import app.stage.PlayerState
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class SectorNotNullCollector(private val downstream: FlowCollector<Link>) : FlowCollector<StageItemUi?> {
    override suspend fun emit(value: StageItemUi?) {
        val playerState = value?.value as? PlayerState
        val link = playerState?.sectorDetails?.link
        if (link != null && value?.interactive == true) downstream.emit(link)
    }

}
