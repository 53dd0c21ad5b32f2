/*
 * Builds album states from album data. Each group's start flow, combined backgrounds and selection
 * flow merge into one group state. All group states are combined, then merged with screen state
 * and access, and emitted into the collector.
 */
package app.album.flow2

import app.scene.AlbumData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

internal class TrackSourcesFlatMap(private val viewModel: AlbumViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: AlbumData) {
        val groupFlows = value
            .items
            .map { group ->
                val startFlow = flow(GroupFlowBlock(group, viewModel))
                // Each background is resolved by the view model, then converted by the visual
                // helper.
                val backgroundFlows = group.backgrounds
                    .map {
                        viewModel
                            .backgroundFlow(it)
                            .run(viewModel.visualHelper::flowOf)
                    }
                combine(
                    startFlow,
                    if (backgroundFlows.isEmpty()) {
                        flowOf(emptyList())
                    } else {
                        BackgroundsCombineFlow(backgroundFlows.toTypedArray())
                    },
                    GroupSelectionFlow(viewModel.forceFillAlbumScreenFlow, group),
                    GroupStateTransform(group),
                )
            }
        val groupsFlow =
            if (groupFlows.isEmpty()) {
                flowOf(emptyList())
            } else {
                GroupsCombineFlow(groupFlows.toTypedArray())
            }
        // Nothing is emitted until the groups, screen state and access flows have each produced a
        // value.
        collector.emitAll(
            combine(
                groupsFlow,
                viewModel.screenStateFlow,
                viewModel.hasAccessFlow(),
                AlbumStateTransform(value),
            )
        )
    }
}
