/*
 * Builds a Background.VideoStateMachine from a VideoStateMachineEntity. Each state's video URL is
 * resolved against parentLink, its trigger rectangles are scaled by the entity's trigger scale,
 * and the states are indexed by id.
 */
package app.content

import app.background.Background
import settings.items.getOrThrow
import app.http.body.toRect
import app.link.nav.ImageRequestType
import app.model.Point2d
import app.state3.StateId
import data.resources.entity.VideoStateMachineEntity
import link.Link
import settings.items.toPoint2d
import v4.scaled

internal class VideoStateMachineMapContinuation(
    private val input: VideoStateMachineEntity,
    private val parentLink: Link,
) {
    operator fun invoke(): Background.VideoStateMachine {

        val statesIn = input.states
        require(statesIn.isNotEmpty()) { "Vsm must contain at least one state!" }

        // Each axis is clamped to at least 0.001, so a trigger scale of (0, 2) becomes (0.001, 2).
        val scale = input.triggerScale.toPoint2d().let { scale ->
            Point2d(scale.x.coerceAtLeast(0.001f), scale.y.coerceAtLeast(0.001f))
        }
        val mappedStates = statesIn.map {
            // A null interruptable flag counts as false and missing succeeding states become an
            // empty list, while missing interactions stay null.
            Background.VideoStateMachine.State(
                id = StateId(it.id),
                videoLink = parentLink
                    .parseUrl(it.videoUrl)
                    .getOrThrow
                    .withType(ImageRequestType.UI_VIDEO, null),
                succeedingStates = it.succeedingStates.orEmpty().map { id -> StateId(id) },
                isInterruptable = it.isInterruptable == true,
                interactions = it.interactions?.map { i ->
                    Background.VideoStateMachine.Interaction(
                        triggerRectangle = i.triggerRectangle
                            .toRect()
                            .scaled(scale = scale),
                        targetStates = i.targetStates
                            .map { id -> StateId(id) }
                    )
                }
            )
        }


        // associateBy keeps the last state for a repeated id, so earlier duplicates are dropped.
        val asMap = mappedStates
            .toList()
            .associateBy { it.id }
        // Every start id must name a mapped state, because getValue throws for an unknown id.
        return Background.VideoStateMachine(
            startStates = input.startStates.map { asMap.getValue(StateId(it)) },
            states = asMap
        )
    }
}
